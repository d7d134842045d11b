/*
 * Holds one located place as plain bean fields, filled and read through setters and getters with
 * no logic of its own; being Serializable, it can travel whole in an Intent or Bundle extra.
 */
package com.pellezo.me.domain;

import java.io.Serializable;

/**
 * The user's last located place: the address parts the locator gives and the coordinates as
 * received (not shifted for drawing).
 */
public class LocationModel implements Serializable {
    private String Provience;
    private String City;
    private String CityCode;
    private String District;
    private String AdCode;
    private String Road;
    private String Address;
    /**
     * Longitude and Latitude are primitive doubles, so a model never given coordinates reads 0.0
     * for both rather than null, and these fields alone cannot tell that apart from a real fix at
     * that point.
     */
    private double Longitude;
    private double Latitude;

    public String getProvience() {
        return Provience;
    }

    public void setProvience(String provience) {
        Provience = provience;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getAdCode() {
        return AdCode;
    }

    public void setAdCode(String adCode) {
        AdCode = adCode;
    }

    public String getRoad() {
        return Road;
    }

    public void setRoad(String road) {
        Road = road;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }
}
