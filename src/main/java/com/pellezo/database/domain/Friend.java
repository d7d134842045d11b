/*
 * Models a travel companion saved in the T_Friend table, with a string key assigned by the app and
 * a string flag for unread messages. Objects are built in one of two ways. The three-argument
 * constructor also marks them as having no unread messages. Alternatively, parse and parseList
 * build them from server JSON and return null instead of throwing on bad input. The isSelected
 * flag is @Transient, so it lives only in memory for list selection and is lost whenever the row
 * is reloaded.
 */
package com.pellezo.database.domain;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.List;

/**
 * 同行人数据库模型
 */
@Table(name = "T_Friend")
public class Friend implements Serializable {
    /**
     * 同行人Id
     */
    @Id
    @Column(column = "FriendId")
    @NoAutoIncrement
    private String FriendId;

    /**
     * 用户账户
     */
    @Column(column = "FriendUserId")
    private String FriendUserId;

    /**
     * 同行人名称
     */
    @Column(column = "FriendName")
    private String FriendName;

    /**
     * 加入状态
     */
    @Column(column = "JoinStatus")
    private int JoinStatus;

    /**
     * 是否选中
     */
    @Transient
    private boolean isSelected;

    /**
     * 是否有未读消息
     */
    @Column(column = "IsUnreadMsg")
    private String IsUnreadMsg;

    /**
     * 头像名称
     */
    @Column(column = "PhotoName")
    private String PhotoName;

    /**
     * 头像图片
     */
    @Column(column = "Photo")
    private String Photo;

    /**
     * 修改时间
     */
    @Column(column = "ModifyTime")
    private String ModifyTime;

    /**
     * Gives the database layer and JSON parsing a way to create empty instances. Unlike the other
     * constructor, it leaves IsUnreadMsg null rather than "false".
     */
    public Friend() {

    }

    public Friend(String friendId, String friendName, String friendUserId) {
        this.FriendId = friendId;
        this.FriendName = friendName;
        this.FriendUserId = friendUserId;
        //默认没有未读消息
        this.IsUnreadMsg = "false";
    }

    /**
     * Any parse exception is swallowed and produces null.
     */
    public static Friend parse(String json) {
        Friend result = null;
        try {
            result = JSON.parseObject(json, Friend.class);
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Parses a JSON array into a list of Friend. A malformed array gives null, so callers must
     * tell null apart from an empty list.
     */
    public static List<Friend> parseList(String json) {
        List<Friend> result = null;
        try {
            result = JSON.parseArray(json, Friend.class);
        } catch (Exception ex) {
        }
        return result;
    }

    public String getFriendId() {
        return FriendId;
    }

    public String getFriendName() {
        return FriendName;
    }

    public String getFriendUserId() {
        return FriendUserId;
    }

    /**
     * The unread flag is a string, so callers compare it with text such as "false" rather than
     * testing a boolean.
     */
    public String getIsUnreadMsg() {
        return IsUnreadMsg;
    }

    public int getJoinStatus() {
        return JoinStatus;
    }

    public String getModifyTime() {
        return ModifyTime;
    }

    public String getPhoto() {
        return Photo;
    }

    public String getPhotoName() {
        return PhotoName;
    }

    /**
     * Read only from memory: the value is never stored in the table, so a reloaded Friend reports
     * false.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setFriendId(String friendId) {
        FriendId = friendId;
    }

    public void setFriendName(String friendName) {
        FriendName = friendName;
    }

    public void setFriendUserId(String friendUserId) {
        FriendUserId = friendUserId;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setIsUnreadMsg(String isUnreadMsg) {
        IsUnreadMsg = isUnreadMsg;
    }

    public void setJoinStatus(int joinStatus) {
        JoinStatus = joinStatus;
    }

    public void setModifyTime(String modifyTime) {
        ModifyTime = modifyTime;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public void setPhotoName(String photoName) {
        PhotoName = photoName;
    }
}
