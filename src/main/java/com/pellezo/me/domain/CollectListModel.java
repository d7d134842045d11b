/*
 * Page of CollectModel entries read from JSON, extending PageBaseModel like the other list models
 * in this package.
 */
package com.pellezo.me.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class CollectListModel extends PageBaseModel implements Serializable {

    private List<CollectModel> Data;

    /**
     * Maps the text with fastjson. A thrown exception is swallowed and null is returned, so check
     * the result before calling getData.
     */
    public static CollectListModel parse(String json) {
        CollectListModel model = null;
        try {
            model = JSON.parseObject(json, CollectListModel.class);
        } catch (Exception e) {

        }
        return model;
    }

    public List<CollectModel> getData() {
        return Data;
    }

    public void setData(List<CollectModel> data) {
        Data = data;
    }
}
