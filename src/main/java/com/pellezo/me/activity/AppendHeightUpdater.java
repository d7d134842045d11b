/*
 * Posted by the page-change listener when the new append text has no line count yet; later it sets
 * the height to 52dp below three lines, else lines times 26dp, so five lines give 130dp.
 */
package com.pellezo.me.activity;

class AppendHeightUpdater implements Runnable {
    final ShopAppendPageChangeListener owner;

    AppendHeightUpdater(ShopAppendPageChangeListener owner) {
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
