/*
 * Opens the photo pager to preview the release screen's selected photos. It starts at the tapped
 * position with deletion enabled and expects a result under request code 1.
 */
package com.pellezo.me.activity;

import android.os.Bundle;
import android.view.View;

import com.pellezo.framework.utils.UIHelper;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPagerActivity;

class PhotoPreviewClickListener implements View.OnClickListener {
    final PhotoGridAdapter adapter;
    final int position;

    PhotoPreviewClickListener(PhotoGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // A clone is edited so the activity's list keeps its empty add placeholder; remove("")
        // drops just the first empty entry.
        ArrayList<String> photos = (ArrayList) adapter.activity.selectedPhotos.clone();
        photos.remove("");
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("photos", photos);
        // The position matches the pager index only while the empty entry comes after the photos.
        bundle.putInt("current_item", this.position);
        bundle.putBoolean("show_delete", true);
        UIHelper.startActivityForResult(this.adapter.activity.mContext, PhotoPagerActivity.class, 1, bundle);
    }
}
