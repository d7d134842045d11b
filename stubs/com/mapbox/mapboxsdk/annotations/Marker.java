/*
 * Stand-in for the Mapbox GL renderer's Marker: a point on the map with an icon and a snippet,
 * returned by MapView.addMarker.
 */
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class Marker extends Annotation {

    private LatLng position;
    private Icon icon;
    private String snippet;

    Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
        snippet = options.snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
        if (getMapView() != null) getMapView().invalidate();
    }

    public String getSnippet() {
        return snippet;
    }
}
