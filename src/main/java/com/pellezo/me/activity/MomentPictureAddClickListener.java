/*
 * Handles taps on the add cell in MomentPictureAdapter's grid by reading the owning activity's
 * selectedPhotos to decide between a toast and a camera launch.
 */
package com.pellezo.me.activity;

import android.os.Bundle;
import android.view.View;

import com.pellezo.framework.camera.NewCameraActivity;
import com.pellezo.framework.utils.UIHelper;

/**
 * Taps on the "add" cell of MomentPictureActivity: opens the camera for the photos still allowed,
 * whose paths come back under camera_select_photo with request code 1.
 */
class MomentPictureAddClickListener implements View.OnClickListener {
    final MomentPictureAdapter adapter;
    /**
     * Adapter index of the tapped cell; only the last index, which is the placeholder, acts.
     */
    final int position;

    MomentPictureAddClickListener(MomentPictureAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (position == adapter.activity.selectedPhotos.size() - 1) {
            // 9 photos plus the placeholder is the limit.
            if (adapter.activity.selectedPhotos.size() == 10) {
                UIHelper.toastMessage(adapter.activity.mContext, "您最多可以添加9张图片");
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("business_type_code", 0);
                // The camera may take 9 minus the photos already chosen, for example 10 - 4 = 6
                // when three photos and the placeholder are listed.
                bundle.putInt("camera_total_photo", 10 - adapter.activity.selectedPhotos.size());
                // The result comes back to adapter.activity under request code 1.
                UIHelper.startActivityForResult(adapter.activity.mContext, NewCameraActivity.class, 1, bundle);
            }
        }
    }
}
