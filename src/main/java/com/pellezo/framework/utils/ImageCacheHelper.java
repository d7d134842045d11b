/*
 * Two-level picture cache keyed by URL: a memory LruCache of decoded bitmaps over a folder of
 * files named by each URL's MD5. getCacheBitmap reads memory, then disk, and on a miss calls
 * download. download fetches on a pool of three worker threads, writes the file through fetch,
 * decodes it and fills the memory cache. The pending map, guarded by its own lock, is shared by
 * callers and workers, so concurrent requests for one URL join a single download and all their
 * listeners hear its result on the main thread. clearCache and deleteCaches empty both levels.
 */
package com.pellezo.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.me.common.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片缓存帮助类: downloads pictures by URL into a file cache folder ("images" under the app's
 * external cache folder when an SD card is present, else under its internal cache folder), one
 * file per URL named by the URL's MD5, and serves them back as bitmaps. Decoded bitmaps are also
 * kept in a small memory cache.
 */
public class ImageCacheHelper {

    private static final String TAG = "ImageCacheHelper";
    /**
     * Milliseconds; used for both the connect and the read timeout.
     */
    private static final int CONNECT_TIMEOUT = 15000;

    /**
     * Results of download: both are called on the main thread.
     */
    public interface OnImageCacheListener {
        void onDownloadComplete(Bitmap bitmap, String url);

        void onDownloadFailure(String url);
    }

    /**
     * At most three downloads run at once; further ones wait in the pool's queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Bound to the main looper, so listener calls posted here run on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Listeners waiting on each URL being downloaded, so one URL is fetched once at a time.
     */
    private static final Map<String, List<OnImageCacheListener>> pending = new HashMap<String, List<OnImageCacheListener>>();
    /**
     * The budget is in bytes because sizeOf counts each bitmap's bytes: with a 256 MB heap limit,
     * 16 MB of bitmaps are kept before the least recently used ones are evicted. The min keeps the
     * int cast in range.
     */
    private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 16, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /**
     * Runs on every cache access and creates the folder when it is missing; the internal cache
     * folder is used without an SD card or when the external cache folder is null.
     */
    public static File getCacheDir() {
        Context context = MyApplication.getInstance();
        File base = FileHelper.hasSdCard() ? context.getExternalCacheDir() : null;
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static File getCacheFile(String url) {
        // MD5 hex gives a fixed-length file name that contains none of the URL's slashes or query
        // characters.
        return new File(getCacheDir(), CommonHelper.toMd5(url));
    }

    /**
     * The cached picture of the URL, or null. A miss starts a download into the cache so that a
     * later call finds it.
     */
    public static Bitmap getCacheBitmap(String url) {
        return getCacheBitmap(url, null);
    }

    /**
     * The cached picture of the URL, returned at once. On a miss it returns null and downloads
     * the picture; the listener (if any) then gets the result.
     */
    public static Bitmap getCacheBitmap(String url, OnImageCacheListener listener) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // On a memory miss readCache decodes the file on the calling thread.
        Bitmap bitmap = readCache(url);
        if (bitmap == null) {
            download(url, listener);
        }
        return bitmap;
    }

    private static Bitmap readCache(String url) {
        Bitmap bitmap = memoryCache.get(url);
        // A recycled bitmap left in memory is skipped, and the file is decoded again.
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        File file = getCacheFile(url);
        // An empty file counts as a miss, so it is downloaded again.
        if (file.exists() && file.length() > 0) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                memoryCache.put(url, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Downloads the picture into the cache (again, if it is there already) on a worker thread
     * and reports to the listener, which may be null.
     */
    public static void download(final String url, OnImageCacheListener listener) {
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                // Unlike the other outcomes, this failure is reported at once on the caller's
                // thread.
                listener.onDownloadFailure(url);
            }
            return;
        }
        synchronized (pending) {
            List<OnImageCacheListener> waiting = pending.get(url);
            // A download for this URL is already running: the listener joins it and no second task
            // starts.
            if (waiting != null) {
                if (listener != null) {
                    waiting.add(listener);
                }
                return;
            }
            waiting = new ArrayList<OnImageCacheListener>();
            if (listener != null) {
                waiting.add(listener);
            }
            // The entry is put before the task is submitted, so a call that arrives meanwhile
            // joins it.
            pending.put(url, waiting);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    File file = getCacheFile(url);
                    if (fetch(url, file)) {
                        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        if (bitmap == null) {
                            // A body that does not decode is deleted, so later reads do not keep
                            // failing on it and a new call downloads it again.
                            file.delete();
                        } else {
                            memoryCache.put(url, bitmap);
                        }
                    }
                } catch (Exception e) {
                    // Network and file errors end here and are reported as failure, so the worker
                    // thread carries on.
                    MyLog.e(TAG, url + " " + e.getMessage());
                }
                final Bitmap result = bitmap;
                final List<OnImageCacheListener> listeners;
                synchronized (pending) {
                    // Removing the entry under the lock closes the group: every listener added
                    // earlier is in this list, and any later call starts a new download.
                    listeners = pending.remove(url);
                }
                if (listeners == null || listeners.isEmpty()) {
                    return;
                }
                // One post delivers to all listeners in the order they joined, each getting the
                // same Bitmap instance.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (OnImageCacheListener l : listeners) {
                            if (result != null) {
                                l.onDownloadComplete(result, url);
                            } else {
                                l.onDownloadFailure(url);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * GETs the URL into the file through a temporary file; true when a body was saved.
     */
    private static boolean fetch(String url, File target) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(CONNECT_TIMEOUT);
        conn.setInstanceFollowRedirects(true);
        // The body goes to a ".tmp" file first and is renamed only when complete, so readCache
        // never finds a half-written file under the real name.
        File temp = new File(target.getAbsolutePath() + ".tmp");
        try {
            // Any status other than 200 counts as failure, and nothing is written.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                // Both streams are closed even if copying throws; the exception then reaches the
                // catch in download.
                out.close();
                in.close();
            }
            if (temp.length() == 0) {
                temp.delete();
                return false;
            }
            // The old file is deleted first so the rename can take its name; the rename's outcome
            // is the method's result.
            target.delete();
            return temp.renameTo(target);
        } finally {
            // Disconnect runs on every path, including the early false return.
            conn.disconnect();
        }
    }

    /**
     * Bytes held by the cache folder.
     */
    public static long getCacheSize() {
        return FileHelper.getFileSizes(getCacheDir());
    }

    /**
     * Empties this helper's cache (files and memory).
     */
    public static void clearCache() {
        memoryCache.evictAll();
        // Only the folder's contents are deleted; the folder itself stays.
        File[] files = getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                FileHelper.delete(file);
            }
        }
    }

    /**
     * Empties every picture cache the app keeps: this helper's and the image loader's memory and
     * disk caches.
     */
    public static void deleteCaches(Context context) {
        clearCache();
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The image loader's caches are cleared only once it has been initialized, since before
        // that it has no configuration holding them.
        if (imageLoader.isInited()) {
            imageLoader.clearMemoryCache();
            imageLoader.clearDiskCache();
        }
    }
}
