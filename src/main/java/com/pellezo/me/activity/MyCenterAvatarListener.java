/*
 * Receives the result of an image-cache download for MyCenterActivity and shows the bitmap in the
 * avatar view. A failed download leaves the current avatar as it is.
 */
package com.pellezo.me.activity;

import android.graphics.Bitmap;

import com.pellezo.framework.utils.ImageCacheHelper.OnImageCacheListener;

class MyCenterAvatarListener implements OnImageCacheListener
{
	final MyCenterActivity activity;

	MyCenterAvatarListener(MyCenterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onDownloadComplete(Bitmap bitmap, String url)
	{
		this.activity.ivAvatar.setImageBitmap(bitmap);
	}

	@Override
	public void onDownloadFailure(String url)
	{
	}

}
