/*
 * Timer task that, when it fires, resets MasterActivity's static exitPressed flag to false.
 */
package com.pellezo.me.activity;

import java.util.TimerTask;

class MasterExitTimerTask extends TimerTask {
    final MasterActivity activity;

    MasterExitTimerTask(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MasterActivity.exitPressed = false;
    }
}
