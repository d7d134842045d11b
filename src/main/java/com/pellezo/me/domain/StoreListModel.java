/*
 * Holds a list of StoreModel entries in Data, next to the members inherited from PageBaseModel;
 * parse fills all of them from one JSON string and returns null whenever parsing throws.
 */
package com.pellezo.me.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class StoreListModel extends PageBaseModel implements Serializable {
    private List<StoreModel> Data;

    public static StoreListModel parse(String json){
        StoreListModel tempModel = null;

        try {
            tempModel = JSON.parseObject(json, StoreListModel.class);
        }
        catch (Exception e) {

        }

        return tempModel;
    }

    public List<StoreModel> getData() {
        return Data;
    }

    public void setData(List<StoreModel> data) {
        Data = data;
    }
}
