/*
 * Forwards a tap on a picture page in the viewer pager to the activity's onPageClick, the same
 * handler text pages use.
 */
package com.pellezo.me.activity;

import android.view.View;

class PicClickListener implements View.OnClickListener {
    final PicPagerAdapter adapter;

    PicClickListener(PicPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        this.adapter.activity.onPageClick();
    }
}
