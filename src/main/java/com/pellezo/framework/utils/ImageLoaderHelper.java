/*
 * Wraps the shared Universal Image Loader singleton with one fixed set of display options. Callers
 * can then show a remote image in an ImageView with a placeholder, a failure image, memory and
 * disk caching, RGB_565 bitmaps and an 800 ms fade-in.
 */
package com.pellezo.framework.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ImageLoaderHelper {

	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * RGB_565 stores 2 bytes per pixel instead of 4, so a 100x100 image decodes to about 20 KB
	 * rather than 40 KB, at the cost of transparency.
	 */
	public ImageLoaderHelper(int loadingimg,int faultimg) {
		imageLoader = ImageLoader.getInstance();
		// 使用DisplayImageOption.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingimg)
				.showImageOnFail(faultimg)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(800)).build();
	}
	
	/**
	 * Same options as the two-argument constructor, except that one drawable serves as both the
	 * loading and the failure image.
	 */
	public ImageLoaderHelper(int src) {
		imageLoader = ImageLoader.getInstance();
		// 使用DisplayImageOption.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(src)
				.showImageOnFail(src)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(800)).build();
	}

	public void imageLoad(String imageUrl, ImageView mImageView) {
		imageLoader.displayImage(imageUrl, mImageView, options);
	}
	
	/**
	 * Exposes the singleton so callers can use loader features beyond imageLoad, with their own
	 * options.
	 */
	public ImageLoader getImageLoader() {
		return imageLoader;
	}
}
