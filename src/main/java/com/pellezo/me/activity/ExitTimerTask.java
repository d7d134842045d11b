/*
 * Timer task that, when it fires, resets MainActivity's static exitPressed flag to false.
 */
package com.pellezo.me.activity;

import java.util.TimerTask;

class ExitTimerTask extends TimerTask {
    final MainActivity activity;

    ExitTimerTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.exitPressed = false;
    }
}
