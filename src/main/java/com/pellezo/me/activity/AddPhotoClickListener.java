/*
 * Handles a tap on an add cell in the release screen's photo grid. A tap on the last cell opens
 * the photo picker, unless the selection list already holds ten entries, in which case it toasts
 * the nine-picture limit.
 */
package com.pellezo.me.activity;

import android.view.View;

import com.pellezo.framework.utils.UIHelper;

class AddPhotoClickListener implements View.OnClickListener {
    final PhotoGridAdapter adapter;
    final int position;

    AddPhotoClickListener(PhotoGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The list ends with an empty add placeholder, so ten entries means nine real photos.
        if (this.position == this.adapter.activity.selectedPhotos.size() - 1) {
            if (this.adapter.activity.selectedPhotos.size() == 10) {
                UIHelper.toastMessage(this.adapter.activity.mContext, "您最多可以添加9张图片");
            } else {
                this.adapter.activity.openPhotoPicker();
            }
        }
    }
}
