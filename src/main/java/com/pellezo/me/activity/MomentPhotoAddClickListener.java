/*
 * Handles taps on the add slot of MomentPhotoAdapter's grid by reading the owning activity's
 * photoPaths and either warning that the list is full or calling the activity's addPhoto.
 */
package com.pellezo.me.activity;

import android.view.View;

import com.pellezo.framework.utils.UIHelper;

class MomentPhotoAddClickListener implements View.OnClickListener {
    final MomentPhotoAdapter adapter;
    /**
     * Adapter index of the tapped cell; it is compared with the last index of photoPaths.
     */
    final int position;

    MomentPhotoAddClickListener(MomentPhotoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Only the last slot reacts. With 10 entries (nine photos plus the add slot) the list
        // counts as full and a toast is shown instead.
        if (position == adapter.activity.photoPaths.size() - 1) {
            if (adapter.activity.photoPaths.size() == 10) {
                UIHelper.toastMessage(adapter.activity.mContext, "您最多可以添加9张图片");
            } else {
                adapter.activity.addPhoto();
            }
        }
    }
}
