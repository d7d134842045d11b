/*
 * Load-more list adapter for moment search results. Each row shows the address, content, like
 * count, comment count and a first picture, and its header area opens the moment's detail screen.
 */
package com.pellezo.me.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.pellezo.framework.adapter2.CommonViewHolder;
import com.pellezo.framework.adapter2.LoadMoreAdapter;
import com.pellezo.me.R;
import com.pellezo.me.common.Common;
import com.pellezo.me.domain.MomentModel;

import java.util.List;

class MomentSearchAdapter extends LoadMoreAdapter<MomentModel> {
	final MomentSearchFragment fragment;

	MomentSearchAdapter(MomentSearchFragment fragment,
			RecyclerView recyclerView, int itemLayoutId, List<MomentModel> data,
			Context context, int loadingResourceId) {
		super(recyclerView, itemLayoutId, data, context, loadingResourceId);
		this.fragment = fragment;
	}

	@Override
	public void convertItem(CommonViewHolder holder, MomentModel item,
			int position, boolean checked) {
		holder.setText2(R.id.tv_thingaddress, item.getDetailAddress());
		holder.setText2(R.id.tv_thingcontent,item.getMomentContent());
		holder.setText2(R.id.tv_upnum, item.getUpCount() + "");
		// Every count of zero or below is shown as "0", so a negative value from the data never
		// reaches the screen.
		if (item.getCommentCount() <= 0) {
			holder.setText2(R.id.tv_comentnum, "0");
		} else {
			holder.setText2(R.id.tv_comentnum, item.getCommentCount() + "");
		}
		// The picture URL is built from the author's user id and the value of getFirstPicFile_256.
		holder.loadImage(R.id.iv_thing, Common.getMomentPicUrl(item.getUserId(),item.getFirstPicFile_256()));
		holder.setOnClickListener2(R.id.rl_head, new MomentItemClickListener(this,item));
	}
	
	
}
