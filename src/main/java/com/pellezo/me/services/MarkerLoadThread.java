/*
 * Thread that asks the MarkerService's marker manager to load cloud data off the main thread.
 */
package com.pellezo.me.services;

class MarkerLoadThread extends Thread {
	final MarkerService service;

	MarkerLoadThread(MarkerService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.markerManager.loadCloudData();
	}
}
