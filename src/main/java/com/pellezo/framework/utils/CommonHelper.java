/*
 * Stateless helpers; the only shared state is one Random used by both getRandomNumber overloads.
 * getPackage reads from the application instance, so it needs no caller context but does need that
 * instance to exist. getPictureDegree and rotateBitmapByDegree pair up to turn a photo upright:
 * read the EXIF angle, then rotate by it. getViewBitmap measures and lays out a detached view
 * itself before drawing it.
 */
package com.pellezo.framework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.View;

import com.pellezo.me.common.MyApplication;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.UUID;

/**
 * 通用帮助类: unit conversion, package info, photo orientation, random ids, view snapshots and MD5.
 */
public class CommonHelper {

    private static final Random random = new Random();

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The app's own package info (versionCode, versionName). Null only if the package manager
     * does not know the app.
     */
    public static PackageInfo getPackage() {
        Context context = MyApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            MyLog.e(CommonHelper.class.getSimpleName(), e.getMessage());
            return null;
        }
    }

    /**
     * The clockwise rotation (0, 90, 180 or 270) that the photo's EXIF orientation asks for; 0
     * when the file has none or cannot be read.
     */
    public static int getPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag reads as NORMAL and falls to the default case; mirrored or transposed
            // orientations also give 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            MyLog.e(CommonHelper.class.getSimpleName(), e.getMessage());
        }
        return degree;
    }

    /**
     * A new bitmap turned clockwise by degree; the source is recycled when a new one was made.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // filter true smooths the turned pixels; createBitmap may hand back the source itself when
        // nothing changes, which is why the source is recycled only when result differs.
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    public static String getRandomGUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * A non-negative random int.
     */
    public static int getRandomNumber() {
        // The bound is exclusive, so results run from 0 to Integer.MAX_VALUE - 1.
        return random.nextInt(Integer.MAX_VALUE);
    }

    /**
     * A random int from min to max, both included.
     */
    public static int getRandomNumber(int min, int max) {
        // The +1 makes max inclusive: min 3, max 5 gives nextInt(3), 0 to 2, so 3 to 5. When max
        // is below min the bound is not positive and nextInt throws IllegalArgumentException.
        return min + random.nextInt(max - min + 1);
    }

    /**
     * Draws the view into a new bitmap at its natural (wrap-content) size. Used to turn marker
     * views, which are never attached to a window, into marker icons.
     */
    public static Bitmap getViewBitmap(View view) {
        // UNSPECIFIED in both directions lets the view take the size it asks for, with no parent
        // limit.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // At least one pixel each way, since createBitmap rejects a zero width or height.
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        // Layout is needed before draw because drawing uses the bounds that layout sets.
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Lower-case hex MD5 of the text's UTF-8 bytes.
     */
    public static String toMd5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns the signed byte into 0 to 255, so -1 prints "ff"; %02x
                // pads small values to two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // The fallback is the decimal hashCode of the text, which is neither hex nor MD5.
            return String.valueOf(text.hashCode());
        }
    }
}
