package com.pellezo.me.activity;

import android.view.View;

/**
 * Empty click handler: attaching it makes the view clickable while taps do nothing.
 */
class NoOpClickListener2 implements View.OnClickListener {
    final MommentPicActivity activity;

    NoOpClickListener2(MommentPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
