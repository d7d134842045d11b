/*
 * Shows the moments screen: initView sets its layout and toolbar title, while fillView and
 * initData do nothing.
 */
package com.pellezo.me.activity;

import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;

public class MomentActivity extends BaseActivity {
    @Override
    public void fillView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_moment);

        setToolBar("  身边事");
    }
}
