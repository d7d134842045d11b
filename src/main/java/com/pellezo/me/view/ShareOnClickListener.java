/*
 * Handles clicks on the four channel rows of a SharePopupWindow. The Friends row goes straight to
 * the popup's friendShare callback. Any other row first makes sure the share model holds a bitmap
 * and then calls share with the clicked view.
 */
package com.pellezo.me.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.pellezo.framework.utils.ImageCacheHelper;
import com.pellezo.me.R;

class ShareOnClickListener implements android.view.View.OnClickListener {

	final SharePopupWindow window;

	ShareOnClickListener(SharePopupWindow sharePopupWindow) {
		window = sharePopupWindow;
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.ll_friends:
			window.friendShare();
			break;

		default:
			Bitmap bitmap = window.shareModel.getBitmap();
			if (bitmap == null) {
				String imageUrl = window.shareModel.getShareImageUrl();
				if (!TextUtils.isEmpty(imageUrl)) {
					// A cache hit returns the bitmap at once; a miss returns null and the share
					// happens later in a callback, using the launcher icon if the download fails.
					bitmap = ImageCacheHelper.getCacheBitmap(imageUrl, new ImageCacheHelper.OnImageCacheListener() {
						@Override
						public void onDownloadComplete(Bitmap result, String filePath) {
							window.shareModel.setBitmap(result);
							window.share(view);
						}

						@Override
						public void onDownloadFailure(String filePath) {
							Bitmap result = BitmapFactory.decodeResource(window.mContext.getResources(),
									R.mipmap.ic_launcher);
							window.shareModel.setBitmap(result);
							window.share(view);
						}
					});

					// 未命中缓存时等待下载回调再分享
					if (bitmap == null)
						return;
				}
				// An empty image URL falls back to the launcher icon.
				if (bitmap == null)
					bitmap = BitmapFactory.decodeResource(window.mContext.getResources(), R.mipmap.ic_launcher);

				window.shareModel.setBitmap(bitmap);
			}
			window.share(view);
			break;
		}
	}
}
