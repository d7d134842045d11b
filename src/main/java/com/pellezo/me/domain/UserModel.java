/*
 * Parses the login reply with fastjson into flat fields read through getters; HomeMenuFragment
 * reads NickName as the drawer label and Photo as the image address it loads into the drawer's
 * photo view.
 */
package com.pellezo.me.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * The logged-in user as the login reply gives it; MyApplication keeps it in preferences.
 */
public class UserModel implements Serializable {
    private String UserId;
    private String Mobile;
    private String NickName;
    private String Token;
    private String Photo;
    private String RongCloudToken;
    private String PhotoName;
    private String QrCode;
    /**
     * GetPoints and GetMoney keep the Get prefix, so their accessors read getGetPoints and
     * getGetMoney; both are primitives, so a reply without them reads 0 and 0.0.
     */
    private int GetPoints;
    private double GetMoney;
    /**
     * StoreId, StoreLogo and StoreName are three separate strings, and nothing here ties them
     * together, so any one may be null while the others are set.
     */
    private String StoreId;
    private String StoreLogo;
    private String StoreName;
    /**
     * Its accessors are getIsStoreNearby and setIsStoreNearby, not the usual isStoreNearby form,
     * and it reads false when the reply omits it.
     */
    private boolean IsStoreNearby;

    /**
     * Returns null when fastjson throws on the input.
     */
    public static UserModel parse(String json) {
        UserModel tempModel = null;

        try {
            tempModel = JSON.parseObject(json, UserModel.class);
        }
        catch (Exception e) {

        }

        return tempModel;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getRongCloudToken() {
        return RongCloudToken;
    }

    public void setRongCloudToken(String rongCloudToken) {
        RongCloudToken = rongCloudToken;
    }

    public String getPhotoName() {
        return PhotoName;
    }

    public void setPhotoName(String photoName) {
        PhotoName = photoName;
    }

    public String getQrCode() {
        return QrCode;
    }

    public void setQrCode(String qrCode) {
        QrCode = qrCode;
    }

    public int getGetPoints() {
        return GetPoints;
    }

    public void setGetPoints(int getPoints) {
        GetPoints = getPoints;
    }

    public double getGetMoney() {
        return GetMoney;
    }

    public void setGetMoney(double getMoney) {
        GetMoney = getMoney;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getStoreLogo() {
        return StoreLogo;
    }

    public void setStoreLogo(String storeLogo) {
        StoreLogo = storeLogo;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public boolean getIsStoreNearby() {
        return IsStoreNearby;
    }

    public void setIsStoreNearby(boolean isStoreNearby) {
        IsStoreNearby = isStoreNearby;
    }
}
