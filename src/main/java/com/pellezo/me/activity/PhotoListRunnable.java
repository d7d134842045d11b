/*
 * Runnable for the release screen that runs saveThumbnails and posts the resulting path list to
 * the activity's handler as a message with what 1.
 */
package com.pellezo.me.activity;

import android.os.Message;

import java.util.List;

class PhotoListRunnable implements Runnable {
    final MomentReleaseActivity activity;

   PhotoListRunnable(MomentReleaseActivity activity){
        this.activity = activity;
   }

    @Override
    public void run() {
        List<String> thumbnails = this.activity.saveThumbnails();
        Message msg = Message.obtain();
        msg.obj = thumbnails;
        msg.what = 1;
        // The handler receives the list on its own thread rather than the one running this job.
        this.activity.handler.sendMessage(msg);
    }
}
