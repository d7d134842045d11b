package com.pellezo.me.activity;

import android.os.Bundle;
import android.view.View;

import com.pellezo.framework.utils.UIHelper;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPagerActivity;

/**
 * Click handler for a chosen photo cell. It opens PhotoPagerActivity (request code 1) on the
 * selected paths, starting at the clicked position, with deletion allowed.
 */
class LandmarkPhotoPreviewClickListener implements View.OnClickListener {

	private LandmarkPhotoAdapter adapter;
	private int position;
	
	LandmarkPhotoPreviewClickListener(LandmarkPhotoAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		//点击了其它图片，打开大图预览
 		ArrayList<String> paths = (ArrayList<String>) adapter.activity.selectedPhotos.clone();
		// remove(Object) drops only the first "" entry. Because the list is a clone, the
		// activity's own list keeps its add-button slot.
		paths.remove("");
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("photos", paths);
		bundle.putInt("current_item", position);
		bundle.putBoolean("show_delete", true);
		UIHelper.startActivityForResult(adapter.activity.mContext, PhotoPagerActivity.class, 1, bundle);
	}
	
}
