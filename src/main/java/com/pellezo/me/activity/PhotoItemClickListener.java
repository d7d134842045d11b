/*
 * Opens PhotoPagerActivity with request code 1 for a tapped moment photo. It passes the photo
 * paths, the tapped index and show_delete set to true.
 */
package com.pellezo.me.activity;

import android.os.Bundle;
import android.view.View;

import com.pellezo.framework.utils.UIHelper;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPagerActivity;

class PhotoItemClickListener implements View.OnClickListener {
    final MomentPhotoAdapter adapter;
    final int position;

    PhotoItemClickListener(MomentPhotoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The clone keeps the removal below from taking the add slot out of the activity's own
        // list.
        ArrayList<String> tempPhotos = (ArrayList<String>) adapter.activity.photoPaths.clone();
        // remove(Object) drops only the first empty string. The index therefore matches the pager
        // only while the add slot sits after the photos.
        tempPhotos.remove("");
        Bundle b = new Bundle();
        b.putStringArrayList("photos", tempPhotos);
        b.putInt("current_item", position);
        b.putBoolean("show_delete", true);
        UIHelper.startActivityForResult(adapter.activity.mContext, PhotoPagerActivity.class, 1, b);
    }
}
