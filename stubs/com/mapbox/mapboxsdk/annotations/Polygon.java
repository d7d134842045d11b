/*
 * Stand-in for the Mapbox GL renderer's Polygon: a filled outline on the map, returned by
 * MapView.addPolygons.
 */
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies the options' points when it is built, so points added to those options later leave this
 * polygon unchanged.
 */
public final class Polygon extends Annotation {

    private final List<LatLng> points;
    private final int fillColor;
    private final int strokeColor;
    private final float alpha;

    Polygon(PolygonOptions options) {
        points = new ArrayList<>(options.points);
        fillColor = options.fillColor;
        strokeColor = options.strokeColor;
        alpha = options.alpha;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getAlpha() {
        return alpha;
    }
}
