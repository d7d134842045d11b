/*
 * Because dispatchMessage itself is overridden, any message, whatever its what or data, feeds the
 * intent's geographysearch_text extra to the event search fragment.
 */
package com.pellezo.me.activity;

import android.os.Handler;
import android.os.Message;

class GeographySearchHandler extends Handler {
    final GeographySearchActivity activity;

    GeographySearchHandler(GeographySearchActivity geographySearchActivity) {
        this.activity = geographySearchActivity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        this.activity.eventSearchFragment.setKeyword(this.activity.getIntent().getStringExtra("geographysearch_text"));
    }
}
