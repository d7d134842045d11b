package com.pellezo.me.activity;

import android.os.Message;

import java.util.List;

/**
 * Runs the activity's saveThumbnails() on whichever thread executes this task. It then hands the
 * returned path list to the activity's handler as a message with what 1.
 */
class LandmarkLoadTask implements Runnable {

	private UpdataLandmarkActivity activity;
	
	LandmarkLoadTask(UpdataLandmarkActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void run() {
		List<String> result = activity.saveThumbnails();
    	Message msg = Message.obtain();
    	msg.obj = result;
    	msg.what = 1;
    	activity.handler.sendMessage(msg);
    }
}
