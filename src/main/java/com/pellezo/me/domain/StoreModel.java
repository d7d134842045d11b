/*
 * Carries one posted entry as plain data: ids for the entry, its user and its collection, the text
 * content, the PicFiles and ThunbernailPicFiles string lists and a single FirstPicFile_256 string.
 * It also holds comment, up and share counts, a longitude/latitude pair, address parts, two time
 * strings, two integer status codes and a list of MomentAppendsModel items. An instance is built
 * either with the empty constructor and then the setters, or in one step with the all-fields
 * constructor, and the getters return the stored references. StoreListModel.parse produces lists
 * of these from JSON.
 */
package com.pellezo.me.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoreModel implements Serializable {
    private String MomentId;
    private String UserId;
    private String UserPhoto;
    private String MomentContent;
    /**
     * Typed as ArrayList rather than List, so the constructor and the setter accept only ArrayList
     * instances; the list is kept by reference, not copied.
     */
    private ArrayList<String> PicFiles;
    private ArrayList<String> ThunbernailPicFiles;
    private String FirstPicFile_256;
    private int CommentCount;
    private int UpCount;
    /**
     * Longitude and Latitude are primitive doubles, so they stay 0.0 when never set or when the
     * JSON has no value for them.
     */
    private double Longitude;
    private double Latitude;
    /**
     * AuditStatus and AuthStatus are integer codes that this class stores without interpreting;
     * nothing here limits their range.
     */
    private int AuditStatus;
    private int ShareCount;
    private String Provience;
    private String City;
    private String District;
    private String DetailAddress;
    /**
     * CreateTime and DisplayTime are kept as strings; no date parsing or formatting happens in
     * this class.
     */
    private String CreateTime;
    private String AmapRowId;
    private String UserNickName;
    private String DisplayTime;
    private String CityCode;
    private String CollectionId;
    /**
     * Holds MomentAppendsModel items as a general List, unlike the two picture lists, so any List
     * implementation is accepted.
     */
    private List<MomentAppendsModel> MomentAppends;
    private int AuthStatus;

    /**
     * Declared explicitly because the all-fields constructor below would otherwise remove Java's
     * implicit no-argument constructor, and the empty-then-setters way of building an instance
     * needs it.
     */
    public StoreModel() {

    }

    /**
     * Assigns each argument to the field of the same name, with no checks or defaults. The list
     * arguments are stored as the caller's own objects, so later changes the caller makes to them
     * show through this instance. Arguments follow the field declaration order, so a new field
     * must be added to this signature at the matching position to keep call sites readable.
     */
    public StoreModel(String momentId, String userId, String userPhoto, String momentContent, ArrayList<String> picFiles,
                      ArrayList<String> thunbernailPicFiles, String firstPicFile_256, int commentCount,
                      int upCount, double longitude, double latitude, int auditStatus, int shareCount, String provience,
                      String city, String district, String detailAddress, String createTime, String amapRowId,
                      String userNickName, String displayTime, String cityCode, String collectionId,
                      List<MomentAppendsModel> momentAppends, int authStatus) {
        MomentId = momentId;
        UserId = userId;
        UserPhoto = userPhoto;
        MomentContent = momentContent;
        PicFiles = picFiles;
        ThunbernailPicFiles = thunbernailPicFiles;
        FirstPicFile_256 = firstPicFile_256;
        CommentCount = commentCount;
        UpCount = upCount;
        Longitude = longitude;
        Latitude = latitude;
        AuditStatus = auditStatus;
        ShareCount = shareCount;
        Provience = provience;
        City = city;
        District = district;
        DetailAddress = detailAddress;
        CreateTime = createTime;
        AmapRowId = amapRowId;
        UserNickName = userNickName;
        DisplayTime = displayTime;
        CityCode = cityCode;
        CollectionId = collectionId;
        MomentAppends = momentAppends;
        AuthStatus = authStatus;
    }

    /**
     * The getters below, and the setters after them, are plain field access listed alphabetically
     * rather than in field order. List getters hand out the stored list itself, so a caller that
     * edits it changes this object.
     */
    public String getAmapRowId() {
        return AmapRowId;
    }

    public int getAuditStatus() {
        return AuditStatus;
    }

    public int getAuthStatus() {
        return AuthStatus;
    }

    public String getCity() {
        return City;
    }

    public String getCityCode() {
        return CityCode;
    }

    public String getCollectionId() {
        return CollectionId;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getDetailAddress() {
        return DetailAddress;
    }

    public String getDisplayTime() {
        return DisplayTime;
    }

    public String getDistrict() {
        return District;
    }

    public String getFirstPicFile_256() {
        return FirstPicFile_256;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public List<MomentAppendsModel> getMomentAppends() {
        return MomentAppends;
    }

    public String getMomentContent() {
        return MomentContent;
    }

    public String getMomentId() {
        return MomentId;
    }

    public ArrayList<String> getPicFiles() {
        return PicFiles;
    }

    public String getProvience() {
        return Provience;
    }

    public int getShareCount() {
        return ShareCount;
    }

    public ArrayList<String> getThunbernailPicFiles() {
        return ThunbernailPicFiles;
    }

    public int getUpCount() {
        return UpCount;
    }

    public String getUserId() {
        return UserId;
    }

    public String getUserNickName() {
        return UserNickName;
    }

    public String getUserPhoto() {
        return UserPhoto;
    }

    /**
     * Setters store the value as given; none of them validates, trims or copies it, and null is
     * accepted for every object-typed field.
     */
    public void setAmapRowId(String amapRowId) {
        AmapRowId = amapRowId;
    }

    public void setAuditStatus(int auditStatus) {
        AuditStatus = auditStatus;
    }

    public void setAuthStatus(int authStatus) {
        AuthStatus = authStatus;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    public void setCollectionId(String collectionId) {
        CollectionId = collectionId;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public void setDetailAddress(String detailAddress) {
        DetailAddress = detailAddress;
    }

    public void setDisplayTime(String displayTime) {
        DisplayTime = displayTime;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public void setFirstPicFile_256(String firstPicFile_256) {
        FirstPicFile_256 = firstPicFile_256;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setMomentAppends(List<MomentAppendsModel> momentAppends) {
        MomentAppends = momentAppends;
    }

    public void setMomentContent(String momentContent) {
        MomentContent = momentContent;
    }

    public void setMomentId(String momentId) {
        MomentId = momentId;
    }

    public void setPicFiles(ArrayList<String> picFiles) {
        PicFiles = picFiles;
    }

    public void setProvience(String provience) {
        Provience = provience;
    }

    public void setShareCount(int shareCount) {
        ShareCount = shareCount;
    }

    public void setThunbernailPicFiles(ArrayList<String> thunbernailPicFiles) {
        ThunbernailPicFiles = thunbernailPicFiles;
    }

    public void setUpCount(int upCount) {
        UpCount = upCount;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setUserNickName(String userNickName) {
        UserNickName = userNickName;
    }

    public void setUserPhoto(String userPhoto) {
        UserPhoto = userPhoto;
    }
}
