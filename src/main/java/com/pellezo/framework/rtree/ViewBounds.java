/*
 * Mutable pair of corners around a marker, min holding the smaller and max the larger latitude and
 * longitude.
 */
package com.pellezo.framework.rtree;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class ViewBounds {
    LatLng min;
    LatLng max;
    final CloudMarkerIndex owner;

    public ViewBounds(CloudMarkerIndex owner) {
        this.owner = owner;
    }
}
