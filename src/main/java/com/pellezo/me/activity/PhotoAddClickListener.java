package com.pellezo.me.activity;

import android.view.View;

import com.pellezo.framework.utils.UIHelper;

/**
 * Click handler for the add-picture cell. It acts only when the clicked cell is the last entry of
 * selectedPhotos.
 */
class PhotoAddClickListener implements View.OnClickListener {

	private LandmarkPhotoAdapter adapter;
	private int position;
	
	PhotoAddClickListener(LandmarkPhotoAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		if (position == adapter.activity.selectedPhotos.size() - 1) {
			// 点击了最后一个
			if (adapter.activity.selectedPhotos.size() == 10) {
				UIHelper.toastMessage(adapter.activity.mContext, "您最多可以添加9张图片");
			}
			else {
				// 打开相册
				adapter.activity.openPhotoPicker();
			}
		}
	}
	
}
