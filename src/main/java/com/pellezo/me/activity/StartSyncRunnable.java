package com.pellezo.me.activity;

/**
 * Runnable obtainable only through create(), since its constructor is private. Its run() calls the
 * given StartActivity's syncData().
 */
final class StartSyncRunnable implements Runnable {

	private final StartActivity activity;
	
	private StartSyncRunnable(StartActivity activity) {
		this.activity = activity;
	}
	
	public static Runnable create(StartActivity activity) {
		return new StartSyncRunnable(activity);
	}
	
	@Override
	public void run() {
		activity.syncData();
	}

}
