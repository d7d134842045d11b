/*
 * Handles taps on the release screen's add cell. At the last position it opens the photo picker.
 * If nine photos plus the empty add entry already fill the list (size 10), a limit toast appears
 * instead.
 */
package com.pellezo.me.activity;

import android.view.View;

import com.pellezo.framework.utils.UIHelper;

class ReleaseAddClickListener implements View.OnClickListener {
    final LandmarkReleaseAdapter adapter;
    final int position;

    ReleaseAddClickListener(LandmarkReleaseAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (position == adapter.activity.photos.size() - 1) {
            if (adapter.activity.photos.size() == 10) {
                UIHelper.toastMessage(adapter.activity.mContext, "您最多可以添加9张图片");
            } else {
                adapter.activity.pickPhotos();
            }
        }
    }
}
