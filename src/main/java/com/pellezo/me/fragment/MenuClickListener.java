/*
 * Click listener that forwards every click to the owning fragment's onMenuClick and ignores the
 * clicked view.
 */
package com.pellezo.me.fragment;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
	final HomeMenuFragment fragment;
	
	MenuClickListener(HomeMenuFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.onMenuClick();
		
	}
};
