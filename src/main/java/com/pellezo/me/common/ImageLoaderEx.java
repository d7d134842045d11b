/*
 * Wraps the Universal Image Loader singleton in two ways. Instances carry their own display
 * options built around one placeholder image. The static helpers hand out one shared options
 * object and look pictures up in the loader's caches. Instances and the shared options assume the
 * loader was initialised elsewhere; only getBitmapByCache checks isInited.
 */
package com.pellezo.me.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.List;

/**
 * Universal Image Loader helpers: the loader's disk cache folder and display options (used by
 * MyApplication.initImageLoader and the marker code), cache lookups, and per-screen loaders that
 * show one default picture while loading and on failure.
 */
public class ImageLoaderEx {

    private static DisplayImageOptions displayImageOptions;

    private final ImageLoader imageLoader;
    private final DisplayImageOptions options;

    /**
     * defaultImage shows while a picture loads and when it fails.
     */
    public ImageLoaderEx(int defaultImage) {
        imageLoader = ImageLoader.getInstance();
        // RGB_565 uses 2 bytes per pixel instead of 4 but drops transparency; pictures fade in
        // over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImage)
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    public void imageLoad(String url, ImageView imageView) {
        // Loads asynchronously; the placeholder shows until the picture, from cache or network,
        // replaces it.
        imageLoader.displayImage(url, imageView, options);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * The image loader's disk cache folder, "imageloader" under the app's cache folder.
     */
    public static File getCacheDir(Context context) {
        // Created when missing, so the loader can be pointed at the folder before anything has
        // been cached.
        File dir = new File(context.getCacheDir(), "imageloader");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Shared options without placeholders, cached in memory and on disk, full colour (marker
     * icons keep their transparency).
     */
    public static synchronized DisplayImageOptions getDisplayImageOptions() {
        // Built on the first call and shared after that; synchronized so two first callers get the
        // same object.
        if (displayImageOptions == null) {
            displayImageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .build();
        }
        return displayImageOptions;
    }

    /**
     * The picture of the URL from the image loader's memory cache, else decoded from its disk
     * cache; null when it holds neither.
     */
    public static Bitmap getBitmapByCache(String url) {
        ImageLoader loader = ImageLoader.getInstance();
        if (url == null || !loader.isInited()) {
            return null;
        }
        // The memory cache can hold one URL at several sizes, so every entry is searched and the
        // first usable one is returned.
        List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(url, loader.getMemoryCache());
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap;
            }
        }
        File file = DiskCacheUtils.findInCache(url, loader.getDiskCache());
        if (file != null && file.exists()) {
            // Decodes on the calling thread at full size and does not add the result to the memory
            // cache.
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        return null;
    }
}
