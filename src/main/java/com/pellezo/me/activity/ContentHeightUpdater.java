/*
 * Runnable that sets the height of the details screen's append-content text from its current line
 * count.
 */
package com.pellezo.me.activity;

import com.pellezo.me.common.Common;

class ContentHeightUpdater implements Runnable {
    final MomentDetailsCallBack callBack;

    ContentHeightUpdater(MomentDetailsCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void run() {
        // Fewer than three lines get a fixed 52dp. Otherwise each line gets 26dp, so 4 lines give
        // 104dp converted to pixels, and 2 lines would also equal 52dp.
        if (this.callBack.activity.appendContentView.getLineCount() < 3) {
           this.callBack.activity.appendContentParams.height = Common.dip2px(this.callBack.activity.context, 52.0f);
           return;
        }
        this.callBack.activity.appendContentParams.height = this.callBack.activity.appendContentView.getLineCount() * Common.dip2px(this.callBack.activity.context, 26.0f);
    }
}
