/*
 * Plain bean holding a zoom level and a Mapbox centre point, set together by the two-argument
 * constructor or one by one through the setters.
 */
package com.pellezo.me.domain;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.io.Serializable;

/**
 * The map's camera as last seen (zoom and centre), kept so the map can be put back there.
 */
public class MapModel implements Serializable {
    private float Zoom;
    private LatLng LatLng;

    /**
     * Leaves Zoom at 0 and LatLng null until the setters run.
     */
    public MapModel() {

    }

    public MapModel(float zoom, LatLng latLng) {
        Zoom = zoom;
        LatLng = latLng;
    }

    public float getZoom() {
        return Zoom;
    }

    public void setZoom(float zoom) {
        Zoom = zoom;
    }

    public LatLng getLatLng() {
        return LatLng;
    }

    public void setLatLng(LatLng latLng) {
        LatLng = latLng;
    }
}
