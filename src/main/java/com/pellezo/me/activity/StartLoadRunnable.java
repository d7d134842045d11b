package com.pellezo.me.activity;

/**
 * Runnable obtainable only through create(), since its constructor is private. Its run() calls the
 * given StartActivity's loadConfig().
 */
final class StartLoadRunnable implements Runnable {

	private final StartActivity activity;
	
	private StartLoadRunnable(StartActivity activity) {
		this.activity = activity;
	}
	
	public static Runnable create(StartActivity activity) {
		return new StartLoadRunnable(activity);
	}
	
	@Override
	public void run() {
		activity.loadConfig();
	}

}
