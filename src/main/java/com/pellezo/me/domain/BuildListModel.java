/*
 * Page of Build records read from JSON, extending PageBaseModel like the other list models in this
 * package.
 */
package com.pellezo.me.domain;

import com.alibaba.fastjson.JSON;
import com.pellezo.database.domain.Build;

import java.io.Serializable;
import java.util.List;

public class BuildListModel extends PageBaseModel implements Serializable {
    private List<Build> Data;

    /**
     * Uses fastjson to map the text onto this class. If parsing throws, the exception is dropped
     * and null is returned, so callers must check for null.
     */
    public static BuildListModel parse(String json) {
        BuildListModel model = null;
        try {
            model = JSON.parseObject(json, com.pellezo.me.domain.BuildListModel.class);
        } catch (Exception e) {

        }
        return model;
    }

    public List<Build> getData() {
        return Data;
    }

    public void setData(List<Build> data) {
        Data = data;
    }
}
