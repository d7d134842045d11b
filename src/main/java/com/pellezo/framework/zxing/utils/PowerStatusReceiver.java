package com.pellezo.framework.zxing.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * 电源状态: on battery the inactivity countdown runs; while plugged in it is stopped.
 */
final class PowerStatusReceiver extends BroadcastReceiver {
    final InactivityTimer timer;

    PowerStatusReceiver(InactivityTimer timer) {
        this.timer = timer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            // EXTRA_PLUGGED is 0 on battery.
            boolean onBattery = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) <= 0;
            if (onBattery) {
                timer.resetTimer();
            } else {
                timer.cancelTask();
            }
        }
    }
}
