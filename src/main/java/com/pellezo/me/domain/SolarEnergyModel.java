/*
 * Holds one building's record read from a JSON string: a code, an id, a name, an integer status
 * and two decimal values named Temperature and Water. The static parse has fastjson build a new
 * instance and fill it through the public setters below, and the getters return the stored values
 * unchanged.
 */
package com.pellezo.me.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class SolarEnergyModel implements Serializable {
    private String BuildCode;
    private String BuildId;
    private String BuildName;
    private int SolarEnergyStatus;
    private double Temperature;
    private double Water;

    /**
     * Any exception thrown while parsing is caught and dropped, so unparsable input gives null and
     * callers must check the result for null before use.
     */
    public static SolarEnergyModel parse(String json){
        SolarEnergyModel tempModel = null;

        try {
            tempModel = JSON.parseObject(json, SolarEnergyModel.class);
        }
        catch (Exception e) {

        }

        return tempModel;
    }

    public String getBuildCode() {
        return BuildCode;
    }

    public String getBuildId() {
        return BuildId;
    }

    public String getBuildName() {
        return BuildName;
    }

    public int getSolarEnergyStatus() {
        return SolarEnergyStatus;
    }

    public double getTemperature() {
        return Temperature;
    }

    public double getWater() {
        return Water;
    }

    public void setBuildCode(String buildCode) {
        BuildCode = buildCode;
    }

    public void setBuildId(String buildId) {
        BuildId = buildId;
    }

    public void setBuildName(String buildName) {
        BuildName = buildName;
    }

    public void setSolarEnergyStatus(int solarEnergyStatus) {
        SolarEnergyStatus = solarEnergyStatus;
    }

    public void setTemperature(double temperature) {
        Temperature = temperature;
    }

    public void setWater(double water) {
        Water = water;
    }
}
