/*
 * Page of CollectionModel entries read from JSON, built on PageBaseModel like the other list
 * models.
 */
package com.pellezo.me.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class CollectionListModel extends PageBaseModel implements Serializable {
    private List<CollectionModel> Data;

    /**
     * Calls fastjson with this class as the target. Any exception is caught and ignored, which
     * gives null, so a null return can stand for any parse failure that threw.
     */
    public static CollectionListModel parse(String json) {
        CollectionListModel model = null;
        try {
            model = JSON.parseObject(json, CollectionListModel.class);
        } catch (Exception e) {

        }
        return model;
    }

    public List<CollectionModel> getData() {
        return Data;
    }

    public void setData(List<CollectionModel> data) {
        Data = data;
    }
}
