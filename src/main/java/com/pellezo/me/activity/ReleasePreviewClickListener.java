/*
 * Opens the photo pager on the tapped release picture, with deletion enabled, and expects the
 * result under request code 1.
 */
package com.pellezo.me.activity;

import android.os.Bundle;
import android.view.View;

import com.pellezo.framework.utils.UIHelper;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPagerActivity;

class ReleasePreviewClickListener implements View.OnClickListener {
    final LandmarkReleaseAdapter adapter;
    final int position;

    ReleasePreviewClickListener(LandmarkReleaseAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The list is cloned so that removing the placeholder leaves the adapter's own data
        // intact.
        ArrayList<String> photos = (ArrayList<String>) adapter.activity.photos.clone();
        // drop the empty "add picture" placeholder before previewing
        photos.remove("");
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("photos", photos);
        // The add entry sits at the end, so removing it leaves earlier indices unchanged and
        // position still points at the tapped photo.
        bundle.putInt("current_item", position);
        bundle.putBoolean("show_delete", true);
        UIHelper.startActivityForResult(adapter.activity.mContext, PhotoPagerActivity.class, 1, bundle);
    }
}
