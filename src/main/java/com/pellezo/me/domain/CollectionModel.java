/*
 * Serializable record of one collection entry: ids for the collection, user and content, a name, a
 * time string, an int type and a string-to-string extension map. It has no explicit constructor.
 * The default one leaves the strings and the map null and the type at zero until the setters, or
 * fastjson through CollectionListModel.parse, fill them.
 */
package com.pellezo.me.domain;

import java.io.Serializable;
import java.util.HashMap;

public class CollectionModel implements Serializable {
    private String                 CollectionId;// string 收藏编号
    private String                 CollectionName;// string 收藏名称
    private String                 CollectionTime;// string 收藏时间
    /**
     * The type is a plain int code, and nothing in this class limits which values are allowed.
     */
    private int                    CollectionType;// int 收藏类型
    private String                 ContentId;// string 内容编号
    /**
     * The map is stored and returned by reference, so edits made through getExtendDic change this
     * model's map.
     */
    private HashMap<String, String> ExtendDic;// object 扩展字典
    private String                 UserId;// string 用户编号

    public String getCollectionId() {
        return CollectionId;
    }

    public String getCollectionName() {
        return CollectionName;
    }

    public String getCollectionTime() {
        return CollectionTime;
    }

    public int getCollectionType() {
        return CollectionType;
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

    public void setCollectionName(String collectionName) {
        CollectionName = collectionName;
    }

    public void setCollectionTime(String collectionTime) {
        CollectionTime = collectionTime;
    }

    public void setCollectionType(int collectionType) {
        CollectionType = collectionType;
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
