/*
 * Stand-in for the Mapbox GL renderer's IconFactory: makes Icons from bitmaps and drawable
 * resources.
 */
package com.mapbox.mapboxsdk.annotations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public final class IconFactory {

    private static IconFactory instance;
    private final Context context;
    private int nextId;

    private IconFactory(Context context) {
        this.context = context;
    }

    public static synchronized IconFactory getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) instance = new IconFactory(app);
        return instance;
    }

    /** The icon keeps its own copy of the pixels, as the renderer does: the caller may recycle the bitmap. */
    public synchronized Icon fromBitmap(Bitmap bitmap) {
        Bitmap pixels = bitmap.copy(bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig(), false);
        return new Icon("com.mapbox.icons.icon_" + (++nextId), pixels);
    }

    public Icon fromResource(int resourceId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        if (bitmap == null) {
            // A vector or other non-bitmap drawable: draw it at its own size.
            Drawable drawable = context.getResources().getDrawable(resourceId);
            int w = Math.max(1, drawable.getIntrinsicWidth()), h = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(bitmap));
        }
        return fromBitmap(bitmap);
    }
}
