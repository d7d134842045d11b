package com.pellezo.me.activity;

/**
 * Runnable obtainable only through create(), since its constructor is private. Its run() calls the
 * given StartActivity's checkUpdate().
 */
final class StartCheckRunnable implements Runnable {

	private final StartActivity activity;
	
	private StartCheckRunnable(StartActivity activity) {
		this.activity = activity;
	}
	
	public static Runnable create(StartActivity activity) {
		return new StartCheckRunnable(activity);
	}
	
	@Override
	public void run() {
		activity.checkUpdate();
	}

}
