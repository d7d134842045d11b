/*
 * Serializable record of one saved item. It links a user id to a content id, with a collection id
 * and a time string, plus a string-to-string map for extra values. It can be created empty and
 * filled by setters, or created with all five values at once.
 */
package com.pellezo.me.domain;

import java.io.Serializable;
import java.util.HashMap;

public class CollectModel implements Serializable {
    private String                 CollectionId;// string 收藏编号
    private String                 UserId;// string 用户编号
    private String                 ContentId;// string 内容编号
    /**
     * Time is kept as text exactly as supplied; no parsing or format check happens here.
     */
    private String                 CollectionTime;// string 收藏时间
    /**
     * Extra key-value pairs, and null unless set. The map passed to the constructor or setter is
     * stored directly, so later changes the caller makes to that map show up in this model.
     */
    private HashMap<String, String> ExtendDic;

    public CollectModel() {
    }

    public CollectModel(String collectionId, String userId, String contentId, String collectionTime, HashMap<String, String> extendDic) {
        CollectionId = collectionId;
        UserId = userId;
        ContentId = contentId;
        CollectionTime = collectionTime;
        ExtendDic = extendDic;
    }

    public String getCollectionId() {
        return CollectionId;
    }

    public String getCollectionTime() {
        return CollectionTime;
    }

    public String getContentId() {
        return ContentId;
    }

    public HashMap<String, String> getExtendDic() {
        return ExtendDic;
    }

    public String getUserId() {
        return UserId;
    }

    public void setCollectionId(String collectionId) {
        CollectionId = collectionId;
    }

    public void setCollectionTime(String collectionTime) {
        CollectionTime = collectionTime;
    }

    public void setContentId(String contentId) {
        ContentId = contentId;
    }

    public void setExtendDic(HashMap<String, String> extendDic) {
        ExtendDic = extendDic;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
