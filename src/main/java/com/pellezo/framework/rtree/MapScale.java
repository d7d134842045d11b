/*
 * Degrees of longitude and latitude per screen pixel, computed by CloudMarkerIndex and used to
 * size marker boxes.
 */
package com.pellezo.framework.rtree;

public class MapScale {
    final CloudMarkerIndex owner;
    float scaleX;
    float scaleY;

    public MapScale(CloudMarkerIndex owner, float scaleX, float scaleY) {
        this.owner = owner;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
}
