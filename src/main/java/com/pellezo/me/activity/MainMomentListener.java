/*
 * Relays moment events from the map layer to MainActivity. A finished guide may show the home
 * guide, the unread count toggles the new message icon, and a first published moment gets a map
 * marker.
 */
package com.pellezo.me.activity;

import android.view.View;

import com.pellezo.framework.utils.MyLog;
import com.pellezo.me.domain.MomentModel;
import com.pellezo.me.marker.MainMomentCallback;

class MainMomentListener implements MainMomentCallback {
    final MainActivity activity;

    MainMomentListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGuideFinished() {
        activity.showHomeGuideIfNeeded();
    }

    @Override
    public void onUnreadCountLoaded(int count) {
        // Zero or a negative count hides the icon; e.g. a count of 3 shows it.
        int visibility = count > 0 ? View.VISIBLE : View.GONE;
        activity.newMessageIcon.setVisibility(visibility);
    }

    @Override
    public void onFirstMomentPublished(MomentModel moment) {
        MyLog.i(MainActivity.TAG, "报告帖发布成功");
        activity.mapMarker.addMarker(moment);
    }
}
