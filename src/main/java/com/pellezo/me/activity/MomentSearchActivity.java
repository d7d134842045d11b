/*
 * Shows the moment search layout in initView; initData and fillView are empty.
 */
package com.pellezo.me.activity;

import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;

public class MomentSearchActivity extends BaseActivity {

	@Override
	public void initView() {
		setContentView(R.layout.activity_moment_search);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void fillView() {
		
	}

	

}
