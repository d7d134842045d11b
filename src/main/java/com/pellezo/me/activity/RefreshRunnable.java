/*
 * Runnable that calls the master activity's refresh when run.
 */
package com.pellezo.me.activity;

class RefreshRunnable implements Runnable {
    final MasterActivity activity;

    RefreshRunnable(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refresh();
    }
}
