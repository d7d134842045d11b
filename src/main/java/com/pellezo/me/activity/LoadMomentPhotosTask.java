/*
 * Runnable that calls the activity's loadPhotos and posts the returned path list to the activity's
 * handler. The message carries what = 1 and the list in obj, so handler code can match and cast
 * it.
 */
package com.pellezo.me.activity;

import android.os.Message;

import java.util.List;

class LoadMomentPhotosTask implements Runnable {
    final UpdataMomentActivity activity;

    LoadMomentPhotosTask(UpdataMomentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<String> photos = activity.loadPhotos();
        Message msg = Message.obtain();
        msg.obj = photos;
        msg.what = 1;
        activity.handler.sendMessage(msg);
    }
}
