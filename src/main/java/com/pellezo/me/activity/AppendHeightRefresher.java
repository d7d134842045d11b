/*
 * Posted from the moment-detail load when the append text has no line count yet, it sizes that
 * text later: 52dp below three lines, otherwise 26dp per line.
 */
package com.pellezo.me.activity;

class AppendHeightRefresher implements Runnable {
    final MomentDetailCallback owner;

    AppendHeightRefresher(MomentDetailCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.activity.appendContentText.getLineCount() < 3) {
			owner.activity.appendContentParams.height = com.pellezo.me.common.Common
					.dip2px(owner.activity.context, 52);
		} else {
			owner.activity.appendContentParams.height = owner.activity.appendContentText
					.getLineCount()
					* com.pellezo.me.common.Common.dip2px(owner.activity.context, 26);
		}
	}
}
