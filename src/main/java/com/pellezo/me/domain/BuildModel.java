/*
 * Serializable description of one build: its codes and id, name, image, type, location, a
 * collection flag and id, a remark, and several int and double status values. Instances come
 * either from the static parse, which maps JSON text onto the fields with fastjson, or from the
 * default constructor plus setters. Nothing validates the values, so unset numbers stay at zero
 * and unset strings stay null.
 */
package com.pellezo.me.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class BuildModel implements Serializable {
    private String  BuildCode;
    private String  BuildId;
    private String  BuildImage;
    private String  BuildName;
    private int     BuildType;
    private String  CollectionId;
    private boolean IsCollection;
    /**
     * Latitude and Longitude are floats, which keep about seven significant digits. A value such
     * as 113.554742 has nine digits, so it cannot be held exactly and comes back slightly rounded.
     */
    private float   Latitude;
    private float   Longitude;
    private String  Remark;
    private int     SolarEnergyStatus;
    private int     Status;
    /**
     * Temperature and Water are doubles, so unlike the coordinates they keep about fifteen
     * significant digits.
     */
    private double  Temperature;
    private double  Water;

    /**
     * Any exception from fastjson is caught and discarded, leaving model null. A null result
     * therefore gives no reason for the failure, and callers must check it before use.
     */
    public static BuildModel parse(String json) {
        BuildModel model = null;
        try {
            model = JSON.parseObject(json, BuildModel.class);
        } catch (Exception e) {

        }
        return model;
    }

    public String getBuildCode() {
        return BuildCode;
    }

    public String getBuildId() {
        return BuildId;
    }

    public String getBuildImage() {
        return BuildImage;
    }

    public String getBuildName() {
        return BuildName;
    }

    public int getBuildType() {
        return BuildType;
    }

    public String getCollectionId() {
        return CollectionId;
    }

    public float getLatitude() {
        return Latitude;
    }

    public float getLongitude() {
        return Longitude;
    }

    public String getRemark() {
        return Remark;
    }

    public int getSolarEnergyStatus() {
        return SolarEnergyStatus;
    }

    public int getStatus() {
        return Status;
    }

    public double getTemperature() {
        return Temperature;
    }

    public double getWater() {
        return Water;
    }

    /**
     * Boolean getter uses the is prefix, while its setter is named setIsCollection; both work on
     * IsCollection.
     */
    public boolean isCollection() {
        return IsCollection;
    }

    public void setBuildCode(String buildCode) {
        BuildCode = buildCode;
    }

    public void setBuildId(String buildId) {
        BuildId = buildId;
    }

    public void setBuildImage(String buildImage) {
        BuildImage = buildImage;
    }

    public void setBuildName(String buildName) {
        BuildName = buildName;
    }

    public void setBuildType(int buildType) {
        BuildType = buildType;
    }

    public void setCollectionId(String collectionId) {
        CollectionId = collectionId;
    }

    public void setIsCollection(boolean isCollection) {
        IsCollection = isCollection;
    }

    public void setLatitude(float latitude) {
        Latitude = latitude;
    }

    public void setLongitude(float longitude) {
        Longitude = longitude;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setSolarEnergyStatus(int solarEnergyStatus) {
        SolarEnergyStatus = solarEnergyStatus;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setTemperature(double temperature) {
        Temperature = temperature;
    }

    public void setWater(double water) {
        Water = water;
    }
}
