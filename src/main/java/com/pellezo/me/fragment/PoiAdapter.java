/*
 * List adapter for address search results that shows each point of interest's title and address in
 * the item layout's two text views.
 */
package com.pellezo.me.fragment;

import android.content.Context;

import com.pellezo.framework.adapter.BaseListAdapter;
import com.pellezo.framework.adapter.ViewHolder;
import com.pellezo.me.R;
import com.pellezo.me.domain.PoiSearchModel;

import java.util.List;

class PoiAdapter extends BaseListAdapter{
	
	final SearchAddressFragment fragment;

	PoiAdapter(SearchAddressFragment fragment,  Context mContext, List<?> mData,
			int ItemLayoutRes) {
		super(mContext, mData, ItemLayoutRes);
		this.fragment = fragment;
	}

	public void convertPoi(ViewHolder holder, PoiSearchModel item, int position) {
		holder.setText3(R.id.tv_title, item.getTitle());
		holder.setText3(R.id.tv_address, item.getAddress());
	}
	
	@Override
	public void convert(ViewHolder holder, Object item, int position) {
		// Items are cast to PoiSearchModel, so the data list must hold only that type.
		convertPoi(holder, (PoiSearchModel) item, position);
	}
}
