/*
 * Runnable that calls the picture viewer activity's reload each time it runs.
 */
package com.pellezo.me.activity;

class ReloadRunnable implements Runnable {
    final MommentPicActivity activity;

    ReloadRunnable(MommentPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.reload();
    }
}
