/*
 * Stand-in for the Weibo SDK's ResourceManager: getDrawable loads a picture from the app's
 * assets. The SDK's own pictures (e.g. weibosdk_notification_icon.png) are not shipped, so a
 * missing one comes back as a blank 1x1 BitmapDrawable.
 */
package com.sina.weibo.sdk.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class ResourceManager {

    public static Drawable getDrawable(Context context, String name) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // not shipped: fall through to the blank picture
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
