/*
 * Handles taps on the add cell of the landmark picture grid by opening the camera for the
 * remaining photo slots.
 */
package com.pellezo.me.activity;

import android.os.Bundle;
import android.view.View;

import com.pellezo.framework.camera.NewCameraActivity;
import com.pellezo.framework.utils.UIHelper;

class PictureAddClickListener implements View.OnClickListener {
    final LandmarkPictureAdapter adapter;
    final int position;

    PictureAddClickListener(LandmarkPictureAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A tap counts only when position is the list's last index, where the add entry sits.
        if (position == adapter.activity.selectedPhotos.size() - 1) {
            // The list holds the photos plus the empty add entry, so a size of 10 means nine
            // photos; e.g. size 4 holds three photos, and the camera may take 10 - 4 = 6 more.
            if (adapter.activity.selectedPhotos.size() == 10) {
                UIHelper.toastMessage(adapter.activity.mContext, "您最多可以添加9张图片");
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("business_type_code", 1);
                bundle.putInt("camera_total_photo", 10 - adapter.activity.selectedPhotos.size());
                UIHelper.startActivityForResult(adapter.activity.mContext, NewCameraActivity.class, 1, bundle);
            }
        }
    }
}
