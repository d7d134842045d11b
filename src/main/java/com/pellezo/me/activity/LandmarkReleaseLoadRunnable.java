/*
 * Asks the release activity to write its thumbnails and delivers the returned path list to the
 * activity's handler as a message with what set to 1, so the handler's thread consumes it.
 */
package com.pellezo.me.activity;

import android.os.Message;

import java.util.List;

class LandmarkReleaseLoadRunnable implements Runnable {
    final LandmarkReleaseActivity activity;

    LandmarkReleaseLoadRunnable(LandmarkReleaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<String> thumbnails = activity.saveThumbnails();
        Message msg = Message.obtain();
        msg.obj = thumbnails;
        msg.what = 1;
        activity.handler.sendMessage(msg);
    }
}
