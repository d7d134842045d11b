/*
 * Photos go in through addBitmapToCache and come back through getCacheBitmap, both keyed by url.
 * Once the byte budget is passed, LruCache drops the entries that were read least recently.
 */
package com.pellezo.framework.lrucache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of the marker photos that business/Moment and business/Landmark download: keyed by
 * the photo's url, an LRU over an eighth of the VM's memory counted in bitmap bytes.
 */
public class ImageDownLoader {
    private final LruCache<String, Bitmap> memoryCache;

    public ImageDownLoader(Context context) {
        // maxMemory is in bytes, so a 256 MB heap gives a budget of 32 MB.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        memoryCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    /**
     * The cached photo of the url, or null when it has not been downloaded (or was evicted).
     */
    public Bitmap getCacheBitmap(String url) {
        return url == null ? null : memoryCache.get(url);
    }

    public void addBitmapToCache(String url, Bitmap bitmap) {
        // A url that is already cached keeps its first bitmap, and a null bitmap is ignored.
        if (getCacheBitmap(url) == null && bitmap != null) {
            memoryCache.put(url, bitmap);
        }
    }
}
