/*
 * Turns a finished image load into a saved file. The start and failure callbacks only toast, and
 * cancellation does nothing. On completion the bitmap is written to a timestamp-named file and the
 * media scanner is asked to index it.
 */
package com.pellezo.me.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.pellezo.framework.utils.UIHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Image-load listener that saves the loaded bitmap as a JPEG under pellezo/images on external
 * storage and toasts at each stage.
 */
class ImageSaveListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final MommentPicActivity activity;

    ImageSaveListener(MommentPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        UIHelper.toastMessage(this.activity.context, "正在保存");
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        UIHelper.toastMessage(this.activity.context, "保存失败");
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // The folder path is relative to the external storage root; mkdirs also creates any
        // missing parent folders.
        File file = new File(Environment.getExternalStorageDirectory(), "pellezo/images");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The name is the current time in milliseconds plus .jpeg; wrapping it in a Date gives
        // back the same number. Two saves in the same millisecond share a name, and the stream
        // then overwrites the earlier file.
        String fileName = new Date(System.currentTimeMillis()).getTime() + ".jpeg";
        File imageFile = new File(file.getAbsolutePath(), fileName);
        try {
            imageFile.createNewFile();
            FileOutputStream out = new FileOutputStream(imageFile);
            // Quality 100 is the top of the 0 to 100 JPEG quality range.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // The success toast comes only after the stream has been flushed and closed without an
            // exception.
            UIHelper.toastMessage(this.activity.context, "保存成功");
            // let the media scanner pick up the saved image
            this.activity.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(imageFile)));
        } catch (IOException e) {
            // An IO failure is only printed, with no failure toast in this path.
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
    }
}
