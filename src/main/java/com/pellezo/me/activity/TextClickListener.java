/*
 * Forwards a tap on a text page in the viewer pager to the activity's onPageClick, the same
 * handler picture pages use.
 */
package com.pellezo.me.activity;

import android.view.View;

class TextClickListener implements View.OnClickListener {
    final PicPagerAdapter adapter;

    TextClickListener(PicPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        this.adapter.activity.onPageClick();
    }
}
