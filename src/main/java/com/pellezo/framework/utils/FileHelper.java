/*
 * File-system helpers on one storage root: getBasePath chooses external storage when it is
 * mounted, else the app's files folder, and save writes under that root. getFileSizes walks
 * folders recursively and getfileSize converts its byte count to a unit. delete walks folders the
 * same way, because a folder must be emptied before it can be removed. Failures are not thrown:
 * sizes fall back to 0, save to null, delete to false.
 */
package com.pellezo.framework.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.pellezo.me.common.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件帮助类: the storage root, sizes, saving bitmaps and deleting folders.
 */
public class FileHelper {

    private static final String TAG = "FileHelper";

    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    public static boolean hasSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The storage root without a trailing separator: external storage when it is mounted, else
     * the app's private files folder.
     */
    public static String getBasePath() {
        File root = hasSdCard() ? Environment.getExternalStorageDirectory() : null;
        if (root == null) {
            root = MyApplication.getInstance().getFilesDir();
        }
        return root.getAbsolutePath();
    }

    /**
     * Bytes held by the file, or by every file under the folder; 0 for null or a missing path.
     */
    public static long getFileSizes(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null on an I/O error, which is treated as an empty folder.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSizes(child);
            }
        }
        return size;
    }

    /**
     * Size of the file or folder at path in the unit sizeType names: 1 B, 2 KB, 3 MB, 4 GB.
     */
    public static double getfileSize(String path, int sizeType) {
        long bytes = getFileSizes(new File(path));
        switch (sizeType) {
            case SIZETYPE_KB:
                // For example 1536 bytes with SIZETYPE_KB gives 1.5; any unknown type returns
                // plain bytes.
                return bytes / 1024d;
            case SIZETYPE_MB:
                return bytes / 1048576d;
            case SIZETYPE_GB:
                return bytes / 1073741824d;
            default:
                return bytes;
        }
    }

    /**
     * Saves the bitmap as a JPEG (quality 100) named fileName in the folder dir under
     * getBasePath() + "/teram/", the folder that the release screens later delete, and returns the
     * file's full path, or null when writing fails.
     */
    public static String save(Bitmap bitmap, String dir, String fileName) {
        File folder = new File(getBasePath() + "/teram/" + dir);
        if (!folder.exists()) {
            // A failed mkdirs is not checked here; it shows up as an exception from the stream
            // below, which makes save return null.
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        FileOutputStream out = null;
        try {
            // The stream is closed in finally after the return value is computed, so a close error
            // cannot change the result.
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            MyLog.e(TAG, e.getMessage());
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children go first because File.delete fails on a folder that is not empty; a
                    // child's failure is ignored and shows only as false from the final delete.
                    delete(child);
                }
            }
        }
        return file.delete();
    }
}
