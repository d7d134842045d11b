/*
 * Describes one favourite entry stored in the T_Collection table through xUtils annotations. It
 * pairs a user with the primary key of the collected item, a type code and a display name. The
 * class is a plain holder with no logic of its own: the database layer fills it through the
 * annotated columns, and callers use the getters and setters.
 */
package com.pellezo.database.domain;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 收藏夹表模型
 */
@Table(name = "T_Collection")
public class Collection implements Serializable {
    /**
     * 收藏Id
     */
    @Id
    @NoAutoIncrement
    @Column(column = "CollectionId")
    private String CollectionId;

    /**
     * 账号
     */
    @Column(column = "UserId")
    private String UserId;

    /**
     * 收藏类型
     */
    @Column(column = "CollectionType")
    private int CollectionType;

    /**
     * 收藏内容对象的主键Id
     */
    @Column(column = "ContentId")
    private String ContentId;

    /**
     * 收藏内容名称
     */
    @Column(column = "CollectionName")
    private String CollectionName;

    /**
     * 收藏时间
     */
    @Column(column = "CollectionTime")
    private String CollectionTime;

    /**
     * 扩展字段
     */
    @Column(column = "ExtendDic")
    private String ExtendDic;

    public String getCollectionId() {
        return CollectionId;
    }

    public String getCollectionName() {
        return CollectionName;
    }

    public String getCollectionTime() {
        return CollectionTime;
    }

    /**
     * CollectionType is a plain int with no checks here, so whatever code a caller sets is stored
     * unchanged.
     */
    public int getCollectionType() {
        return CollectionType;
    }

    public String getContentId() {
        return ContentId;
    }

    /**
     * ExtendDic comes back as the raw stored string; callers decode any structure inside it.
     */
    public String getExtendDic() {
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

    public void setExtendDic(String extendDic) {
        ExtendDic = extendDic;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
