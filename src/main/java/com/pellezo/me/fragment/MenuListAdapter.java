/*
 * List adapter that draws every menu enum entry as a text row with its icon on the left. Each row
 * reports its entry to the owning fragment when tapped.
 */
package com.pellezo.me.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.pellezo.framework.adapter.BaseListAdapter;
import com.pellezo.framework.adapter.ViewHolder;
import com.pellezo.me.R;
import com.pellezo.me.common.SysEnums;

import java.util.List;

class MenuListAdapter extends BaseListAdapter {
	final HomeMenuFragment fragment;
	
	MenuListAdapter(HomeMenuFragment fragment,  Context mContext, List<?> mData,
			int ItemLayoutRes) {
		super(mContext, mData, ItemLayoutRes);
		this.fragment = fragment;
	}
	
	/**
	 * Each bind creates a new listener that captures the current item. A recycled row view
	 * therefore reports the item it now shows, not the one it held before.
	 */
	public void renderItem(ViewHolder holder, SysEnums.EnumMainMenuItem item, int position) {
		TextView tvItemText = (TextView) holder.findView(R.id.tv_item_menu_text);
		
		Drawable droidDrawable = context.getResources().getDrawable(item.getDrawable_id());
		tvItemText.setCompoundDrawablesWithIntrinsicBounds(droidDrawable, null, null, null);
		tvItemText.setText(item.getText());
		tvItemText.setOnClickListener(new MenuListClickListener(this, item));
	}
	
	@Override
	public void convert(ViewHolder holder, Object item, int position) {
		renderItem(holder, (SysEnums.EnumMainMenuItem)item, position);
	}
};
