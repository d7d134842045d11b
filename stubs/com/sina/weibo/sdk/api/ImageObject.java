/*
 * Share stand-in for the Weibo SDK's ImageObject: a shared image, kept as JPEG bytes.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {

    public byte[] imageData;

    public final void setImageObject(Bitmap bitmap) {
        imageData = toBytes(bitmap);
    }
}
