/*
 * Wraps a batch of SolarEnergyModel records under one TimeStamp string, and the static parse fills
 * both from JSON.
 */
package com.pellezo.me.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class SolarEnergySyncModel implements Serializable {
    private String TimeStamp;
    private List<SolarEnergyModel> List;

    /**
     * Returns null instead of throwing when fastjson fails on the input; each element of the
     * nested list is parsed as a SolarEnergyModel.
     */
    public static SolarEnergySyncModel parse(String json){
        SolarEnergySyncModel tempModel = null;

        try {
            tempModel = JSON.parseObject(json, SolarEnergySyncModel.class);
        }
        catch (Exception e) {

        }

        return tempModel;
    }

    public List<SolarEnergyModel> getList() {
        return List;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setList(List<SolarEnergyModel> list) {
        List = list;
    }

    public void setTimeStamp(String timeStamp) {
        TimeStamp = timeStamp;
    }
}
