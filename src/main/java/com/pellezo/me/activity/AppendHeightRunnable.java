/*
 * Runnable posted to the append text view that, once its lines exist, writes a height into the
 * shared layout params: 52dp below three lines, otherwise 26dp per line.
 */
package com.pellezo.me.activity;

import com.pellezo.me.common.Common;

class AppendHeightRunnable implements Runnable {
	final AppendPageChangeListener listener;

	AppendHeightRunnable(AppendPageChangeListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void run() {
		if (listener.activity.appendContentView.getLineCount() < 3) {
			listener.activity.appendContentParams.height = Common.dip2px(listener.activity.context, 52);
		} else {
			listener.activity.appendContentParams.height = listener.activity.appendContentView.getLineCount() * Common.dip2px(listener.activity.context, 26);
		}
	}
}
