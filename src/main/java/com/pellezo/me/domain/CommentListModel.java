/*
 * Page of CommentModel entries read from JSON, extending PageBaseModel as the other list models
 * do.
 */
package com.pellezo.me.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class CommentListModel extends PageBaseModel implements Serializable {

    private List<CommentModel> Data;

    /**
     * fastjson maps the text onto this class. A thrown exception is discarded and null is
     * returned, so check the result before use.
     */
    public static CommentListModel parse(String json) {
        CommentListModel model = null;
        try {
            model = JSON.parseObject(json, CommentListModel.class);
        } catch (Exception e) {

        }
        return model;
    }

    public List<CommentModel> getData() {
        return Data;
    }

    public void setData(List<CommentModel> data) {
        Data = data;
    }

}
