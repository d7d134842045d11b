package com.pellezo.me.activity;

import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;

public class PellezoReserveActivity extends BaseActivity {
    @Override
    public void fillView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_pellezo_reserve);

        setToolBar("  预约");
    }
}
