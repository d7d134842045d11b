/*
 * Shrinks pictures in two independent ways. compressImage re-encodes an in-memory bitmap as JPEG
 * at falling quality until it fits a size budget. getImage decodes a file with a power-of-two
 * sample size, so a large photo is never loaded at full resolution; the two can be chained,
 * decoding with getImage and then compressing.
 */
package com.pellezo.framework.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 图片压缩帮助类.
 */
public class BitmapHelper {

    /**
     * Longest side, in pixels, of the pictures getImage decodes.
     */
    private static final int MAX_SIDE = 1280;

    /**
     * Lowers the JPEG quality step by step until the encoded picture is at most maxKb kilobytes
     * (or the quality reaches 10) and returns the picture decoded from that encoding.
     */
    public static Bitmap compressImage(Bitmap image, int maxKb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Sizes are whole kilobytes, so 1535 bytes counts as 1 KB; quality steps 100, 90 and down
        // to 10, at most ten encodings. With maxKb 200, an image of 350 KB at 100, 260 KB at 90
        // and 180 KB at 80 stops at 80.
        while (baos.toByteArray().length / 1024 > maxKb && quality > 10) {
            // reset drops the previous encoding so the buffer holds only the latest one.
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        ByteArrayInputStream in = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(in, null, null);
    }

    /**
     * Decodes the picture file scaled down by a power of two so that its longest side is at most
     * 1280 pixels.
     */
    public static Bitmap getImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass reads only the bounds into outWidth and outHeight; if the file cannot be
        // decoded they stay negative, the loop below never runs and the real decode uses sample 1.
        BitmapFactory.decodeFile(path, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Integer division with doubling: a 4000 px side gives 4000, then 2000, then 1000, which
        // is within 1280, so sample is 4.
        while (longest / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
