/*
 * Two-level bitmap lookup keyed by CommonHelper.toMd5 of the caller's key: an in-memory LruCache
 * is checked first, then a DiskLruCache in the bitmap cache directory. putBitmap writes only to
 * the memory level and skips keys already found at either level. A disk hit is decoded again on
 * every call and is not copied into memory.
 */
package com.pellezo.framework.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;
import com.pellezo.framework.utils.CommonHelper;

import java.io.File;
import java.util.concurrent.ExecutorService;

public class BitmapCache {

    private ExecutorService executor;
    private LruCache<String, Bitmap> memoryCache;
    private CacheDirectory diskCache;
    private DiskLruCache diskLruCache;

    public BitmapCache(Context context) {
        executor = null;
        // Setup stops at the first exception and leaves any later fields null; getBitmap's catch
        // turns a failure from that into a null result.
        try {
            int maxMemory = (int) Runtime.getRuntime().maxMemory();
            // One eighth of the heap limit is passed as the cache size; with a 256 MB limit that
            // is 33,554,432.
            memoryCache = new BitmapMemoryCache(this, maxMemory / 8);
            diskCache = new CacheDirectory(context);
            File cacheDir = diskCache.getCacheFile(context, "bitmap");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // Opens with one value per entry and a limit of 10,485,760 bytes; the app version code
            // is recorded, and DiskLruCache discards existing entries when that version changes.
            diskLruCache = DiskLruCache.open(cacheDir, CommonHelper.getPackage().versionCode, 1, 10485760L);
        } catch (Exception e) {

        }
    }

    public Bitmap getBitmap(String key) {
        Bitmap bitmap = null;
        try {
            String bitmapKey = CommonHelper.toMd5(key);
            bitmap = memoryCache.get(bitmapKey);
            DiskLruCache.Snapshot snapshot;
            if (bitmap == null) {
                if ((snapshot = diskLruCache.get(bitmapKey)) != null) {
                    bitmap = BitmapFactory.decodeStream(snapshot.getInputStream(0));
                }
            }
        } catch (Exception exception) {
        }
        return bitmap;
    }

    public void putBitmap(String key, Bitmap bitmap) {
        // Because getBitmap is checked first, a key present only on disk is not added to memory.
        if (getBitmap(key) != null || bitmap == null) {
            return;
        }
        String bitmapKey = CommonHelper.toMd5(key);
        memoryCache.put(bitmapKey, bitmap);
    }
}
