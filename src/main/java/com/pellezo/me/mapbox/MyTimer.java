/*
 * A countdown timer that, when its time runs out, cancels the handle's timer and calls loadMarker
 * on the MarkerHandle given in its constructor.
 */
package com.pellezo.me.mapbox;

import android.os.CountDownTimer;

import com.pellezo.framework.utils.MyLog;

/**
 * @description：自定义计时器
 */
class MyTimer extends CountDownTimer {
    public MyTimer(MarkerHandle mMarkerHandle, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        handle = mMarkerHandle;
    }

    final MarkerHandle handle;

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        MyLog.i(MarkerHandle.TAG, "开始Lbs云上获取数据");
        // Cancels the handle's timer before the load starts.
        handle.timer.cancel();

        handle.loadMarker();
    }
}
