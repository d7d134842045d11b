/*
 * Runnable that refreshMarker posts to the manager's Handler with a delay, so that addGridMarker
 * runs later on the handler's thread for the given model.
 */
package com.pellezo.me.marker;

import com.pellezo.framework.model.GridMarkerModel;

final class MarkerRefreshTask implements Runnable {

    private final MomentMarkerManager controller;
    private final GridMarkerModel model;

    private MarkerRefreshTask(MomentMarkerManager controller, GridMarkerModel model) {
        this.controller = controller;
        this.model = model;
    }

    public static Runnable create(MomentMarkerManager controller, GridMarkerModel model) {
        return new MarkerRefreshTask(controller, model);
    }

    @Override
    public void run() {
        this.controller.addGridMarker(this.model);
    }
}
