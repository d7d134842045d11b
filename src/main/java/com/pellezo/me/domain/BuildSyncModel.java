/*
 * Serializable sync payload that holds a list of Build records together with a timestamp string.
 * It is filled from JSON by the static parse or through the setters.
 */
package com.pellezo.me.domain;

import com.alibaba.fastjson.JSON;
import com.pellezo.database.domain.Build;

import java.io.Serializable;

public class BuildSyncModel implements Serializable {
    /**
     * The list type is written in full because java.util.List is not imported in this file.
     */
    private java.util.List<Build> List;
    /**
     * Kept as the text supplied; it is not parsed into a date here.
     */
    private String                TimeStamp;

    /**
     * Returns null when fastjson throws, and the exception is discarded.
     */
    public static BuildSyncModel parse(String json) {
        BuildSyncModel model = null;
        try {
            model = JSON.parseObject(json, BuildSyncModel.class);
        } catch (Exception e) {

        }
        return model;
    }

    public java.util.List<Build> getList() {
        return List;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setList(java.util.List<Build> list) {
        List = list;
    }

    public void setTimeStamp(String timeStamp) {
        TimeStamp = timeStamp;
    }

}
