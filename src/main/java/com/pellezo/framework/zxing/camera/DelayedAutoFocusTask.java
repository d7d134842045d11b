/*
 * Background task that waits two seconds and then calls autoFocus on the AutoFocusManager from the
 * worker thread.
 */
package com.pellezo.framework.zxing.camera;

import android.os.AsyncTask;

final class DelayedAutoFocusTask extends AsyncTask<Object, Object, Object> {
	final AutoFocusManager autoFocusManager;

	DelayedAutoFocusTask(AutoFocusManager autoFocusManager) {
		this.autoFocusManager = autoFocusManager;
	}

	protected Object doInBackground(Object[] params) {
		try {
			Thread.sleep(2000L);
		} catch (InterruptedException localInterruptedException) {
		}

		// An interrupt only cuts the wait short, and autoFocus is still called.
		autoFocusManager.autoFocus();

		return null;
	}
}
