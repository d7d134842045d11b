/*
 * Holds a list of ThingsAroundModel entries in Data, plus the members inherited from
 * PageBaseModel; parse fills all of them from JSON and returns null whenever fastjson throws, so
 * callers must check for null.
 */
package com.pellezo.me.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class ThingsAroundListModle extends PageBaseModel implements Serializable {
    private List<ThingsAroundModel> Data;

    public static ThingsAroundListModle parse(String json){
        ThingsAroundListModle tempModel = null;

        try {
            tempModel = JSON.parseObject(json, ThingsAroundListModle.class);
        }
        catch (Exception e) {

        }

        return tempModel;
    }

    public List<ThingsAroundModel> getData() {
        return Data;
    }

    public void setData(List<ThingsAroundModel> data) {
        Data = data;
    }
}
