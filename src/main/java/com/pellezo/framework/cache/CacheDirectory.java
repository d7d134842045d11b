/*
 * Builds cache file paths. The app's external cache directory is used when external storage is
 * mounted or is not removable; otherwise the internal cache directory is used. getCacheFile only
 * joins the chosen path with the given name and does not create the file or directory.
 */
package com.pellezo.framework.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheDirectory {

    private static String externalDir;
    private static String cacheDir;

    static {
        externalDir = Environment.getExternalStorageDirectory().getPath();
        cacheDir = null;
    }

    public CacheDirectory(Context context) {
        cacheDir = context.getCacheDir().getPath();
    }

    public File getCacheFile(Context context, String name) {
        String path;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            path = context.getExternalCacheDir().getPath();
        } else {
            path = context.getCacheDir().getPath();
        }
        return new File(path + File.separator + name);
    }
}
