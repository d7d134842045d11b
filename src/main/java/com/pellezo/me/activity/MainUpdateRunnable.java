/*
 * Wraps a MainActivity so that running it calls refreshRecommend; instances come only from create,
 * because the constructor is private.
 */
package com.pellezo.me.activity;

final class MainUpdateRunnable implements Runnable {
    private final MainActivity activity;

    private MainUpdateRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(MainActivity activity) {
        return new MainUpdateRunnable(activity);
    }

    @Override
    public void run() {
        activity.refreshRecommend();
    }
}
