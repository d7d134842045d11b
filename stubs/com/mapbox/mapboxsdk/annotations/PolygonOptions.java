/*
 * Stand-in for the Mapbox GL renderer's PolygonOptions: what MapView.addPolygons makes a
 * Polygon from.
 */
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PolygonOptions {

    final List<LatLng> points = new ArrayList<>();
    int fillColor = 0xff000000;
    int strokeColor = 0xff000000;
    float alpha = 1f;

    public PolygonOptions add(LatLng... points) {
        Collections.addAll(this.points, points);
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public PolygonOptions fillColor(int color) {
        fillColor = color;
        return this;
    }

    public PolygonOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    /** The polygon these options describe (MapView gives it an id when it adds it). */
    public Polygon getPolygon() {
        return new Polygon(this);
    }
}
