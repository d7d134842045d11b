/*
 * Stand-in for the Mapbox GL renderer's Icon: a marker picture (a bitmap with an id), made by
 * IconFactory.
 */
package com.mapbox.mapboxsdk.annotations;

import android.graphics.Bitmap;

public final class Icon {

    private final String id;
    private final Bitmap bitmap;

    Icon(String id, Bitmap bitmap) {
        this.id = id;
        this.bitmap = bitmap;
    }

    public String getId() {
        return id;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
