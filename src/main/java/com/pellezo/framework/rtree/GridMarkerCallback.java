/*
 * Receives the differences GridMarkerManager computes between successive marker lists: ids that
 * are new, ids seen again, and ids that disappeared.
 */
package com.pellezo.framework.rtree;

import com.pellezo.framework.model.GridMarkerModel;

import java.util.List;

public interface GridMarkerCallback {

    void onMarkersAdded(List<GridMarkerModel> addedMarkers);

    void onMarkersUpdated(List<GridMarkerModel> dataItems);

    void onMarkersRemoved(List<GridMarkerModel> removedMarkers);
}
