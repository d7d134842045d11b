/*
 * Entries are sized by Bitmap.getByteCount, so maxSize is a byte budget. For example, with 16 MB a
 * 1000 by 1000 ARGB_8888 bitmap takes 4,000,000 bytes, and four of them fit.
 */
package com.pellezo.framework.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The memory level of BitmapCache: an LRU whose size is counted in bytes of the bitmaps it holds.
 */
class BitmapMemoryCache extends LruCache<String, Bitmap> {
    final BitmapCache cache;

    BitmapMemoryCache(BitmapCache cache, int maxSize) {
        super(maxSize);
        this.cache = cache;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}
