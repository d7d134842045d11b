/*
 * Click handler that, on any click, opens IntegralActivity from the host activity of the fragment
 * passed to its constructor.
 */
package com.pellezo.me.fragment;

import android.view.View;

import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.activity.IntegralActivity;

class IntegralClickListener implements View.OnClickListener {
	final HomeMenuFragment fragment;
	
	IntegralClickListener(HomeMenuFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		UIHelper.startActivity(fragment.getActivity(), IntegralActivity.class);
	}
}
