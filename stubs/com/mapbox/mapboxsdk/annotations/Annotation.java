/*
 * Stand-in for the Mapbox GL renderer's Annotation: the common part of a Marker and a Polygon
 * that a MapView holds (an id and the map that holds it).
 */
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.views.MapView;

public abstract class Annotation {

    private long id = -1;
    private MapView mapView;

    protected Annotation() {
    }

    public long getId() {
        return id;
    }

    /** Called by MapView when it adds (id >= 0, its view) or removes (-1, null) this annotation. */
    public void setId(long id) {
        this.id = id;
    }

    public void setMapView(MapView mapView) {
        this.mapView = mapView;
    }

    protected MapView getMapView() {
        return mapView;
    }

    /** Takes this annotation off its map; does nothing when it is on none. */
    public void remove() {
        if (mapView != null) mapView.removeAnnotation(this);
    }
}
