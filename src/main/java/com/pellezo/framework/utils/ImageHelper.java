/*
 * Turns camera output into files. decodeSampledBitmapFromByte decodes JPEG bytes at the largest
 * power-of-two reduction that still covers the screen, and saveImage writes a bitmap to a new JPEG
 * named by the current time. They chain: the decoded bitmap can be passed straight to saveImage.
 */
package com.pellezo.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照图片帮助类: decoding camera data and saving the result.
 */
public class ImageHelper {

    private static final String TAG = "ImageHelper";

    /**
     * Decodes JPEG camera data scaled down by a power of two so that it is no larger than the
     * screen (either way round).
     */
    public static Bitmap decodeSampledBitmapFromByte(Context context, byte[] data) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Long and short sides are compared separately, so a portrait screen still matches a
        // landscape photo.
        int reqLong = Math.max(dm.widthPixels, dm.heightPixels);
        int reqShort = Math.min(dm.widthPixels, dm.heightPixels);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass reads only the bounds, without allocating pixels.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int srcLong = Math.max(options.outWidth, options.outHeight);
        int srcShort = Math.min(options.outWidth, options.outHeight);
        int sample = 1;
        // Without this guard a zero screen size would satisfy the loop test for every sample.
        if (reqLong > 0 && reqShort > 0) {
            // Doubles only while the next halving still covers the screen on both sides: a
            // 4000x3000 photo on a 1920x1080 screen gets sample 2 (2000x1500), since sample 4
            // would give 1000, below 1920.
            while (srcLong / (sample * 2) >= reqLong && srcShort / (sample * 2) >= reqShort) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Saves the bitmap as "IMG_yyyyMMdd_HHmmss_SSS.jpg" (JPEG, quality 100) in the folder, creating the
     * folder first, and returns the file.
     */
    public static File saveImage(Bitmap bitmap, String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The milliseconds in the name keep two saves within the same second apart.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault()).format(new Date()) + ".jpg";
        File file = new File(dir, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            // On failure the error is only logged and the File is still returned, so it may be
            // missing or incomplete.
            MyLog.e(TAG, e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        return file;
    }
}
