/*
 * Click listener bound to one menu entry. On click it passes that entry to the fragment held by
 * the adapter.
 */
package com.pellezo.me.fragment;

import android.view.View;

import com.pellezo.me.common.SysEnums;

class MenuListClickListener implements View.OnClickListener {
	final MenuListAdapter adapter;
	final SysEnums.EnumMainMenuItem item;
	
	MenuListClickListener(MenuListAdapter adapter, SysEnums.EnumMainMenuItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		adapter.fragment.handleMenuItem(item);
	}
};
