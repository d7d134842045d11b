/*
 * Stand-in for the Mapbox GL renderer's LatLng (com.mapbox.mapboxsdk.geometry): a plain
 * latitude/longitude pair in degrees, as the app's map code reads it.
 */
package com.mapbox.mapboxsdk.geometry;

import java.io.Serializable;

/**
 * A mutable latitude/longitude pair with no altitude, unlike the Mapbox class, so equals and
 * hashCode compare only the two degree values.
 */
public class LatLng implements Serializable {

    private double latitude;
    private double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LatLng(LatLng other) {
        this(other.latitude, other.longitude);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LatLng)) return false;
        LatLng other = (LatLng) o;
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode();
    }

    @Override
    public String toString() {
        return "LatLng [latitude=" + latitude + ", longitude=" + longitude + "]";
    }
}
