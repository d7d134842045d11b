/*
 * Plain bean for one search result, filled through setters with two text fields and an AMap
 * LatLonPoint.
 */
package com.pellezo.me.domain;

import com.amap.api.services.core.LatLonPoint;

import java.io.Serializable;

/**
 * One row of the address search: the place's title, its address and its point.
 */
public class PoiSearchModel implements Serializable {
    private String Title;
    private String Address;
    /**
     * Keeps the AMap search type as it is, so no coordinate conversion happens in this model.
     */
    private LatLonPoint Point;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public LatLonPoint getPoint() {
        return Point;
    }

    public void setPoint(LatLonPoint point) {
        Point = point;
    }
}
