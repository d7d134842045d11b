/*
 * Page of FriendModel entries read from JSON, extending PageBaseModel like the other list models.
 */
package com.pellezo.me.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class FriendListModel extends PageBaseModel implements Serializable {

    private List<FriendModel> Data;

    /**
     * Any exception from fastjson is caught and dropped, so a failed parse yields null rather than
     * an error.
     */
    public static FriendListModel parse(String json) {
        FriendListModel model = null;
        try {
            model = JSON.parseObject(json, FriendListModel.class);
        } catch (Exception e) {

        }
        return model;
    }

    public List<FriendModel> getData() {
        return Data;
    }

    public void setData(List<FriendModel> data) {
        Data = data;
    }

}
