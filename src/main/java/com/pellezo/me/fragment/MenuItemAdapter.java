/*
 * List adapter that draws each menu enum item as a text row with a left icon. Clicks on a row go
 * back to the owning fragment as the item they show.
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

class MenuItemAdapter extends BaseListAdapter {
	final HomeMenuFragment fragment;
		
	MenuItemAdapter(HomeMenuFragment fragment,  Context mContext,
			List<?> mData, int ItemLayoutRes) {
		super(mContext, mData, ItemLayoutRes);
		this.fragment = fragment;
	}
	
	/**
	 * Binds one row. The icon is loaded from the item's drawable id and placed left of the text. A
	 * fresh click listener carrying this item lets the fragment know which entry was tapped.
	 */
	public void renderItem(ViewHolder holder, SysEnums.EnumMainMenuItem item, int position) {
		TextView tvItemText = (TextView) holder.findView(R.id.tv_item_menu_text);
		
		Drawable droidDrawable = context.getResources().getDrawable(item.getDrawable_id());
		tvItemText.setCompoundDrawablesWithIntrinsicBounds(droidDrawable, null, null, null);
		tvItemText.setOnClickListener(new MenuItemClickListener(this, item));
		tvItemText.setText(item.getText());
	}
	
	@Override
	public void convert(ViewHolder holder, Object item, int position) {
		renderItem(holder, (SysEnums.EnumMainMenuItem)item, position);
	}
};
