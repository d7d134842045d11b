/*
 * Represents one post with its counters, location, pictures, store link and follow-up appends.
 * JSON keys map to fields through the @JSONField names, so parse reads capitalized keys into
 * lowercase fields and returns null on any failure. A second constructor builds a post from a
 * CloudDataModel, copying what that model offers and fixing defaults for the rest, so map-built
 * and JSON-built instances differ in which fields are filled.
 */
package com.pellezo.me.domain;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.pellezo.me.map.CloudDataModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 记一笔的实现类
 */

public class MomentModel implements Serializable {

	@JSONField(name = "MomentId")
	private String momentId;
	@JSONField(name = "UserId")
	private String userId;
	@JSONField(name = "MomentContent")
	private String momentContent;
	@JSONField(name = "PicFiles")
	private ArrayList<String> picFiles;
	@JSONField(name = "CommentCount")
	private int commentCount;
	@JSONField(name = "UpCount")
	private int upCount;
	@JSONField(name = "Longitude")
	private double longitude;
	@JSONField(name = "Latitude")
	private double latitude;
	@JSONField(name = "ShareCount")
	private int shareCount;
	@JSONField(name = "Provience")
	private String provience;
	@JSONField(name = "City")
	private String city;
	@JSONField(name = "District")
	private String district;
	@JSONField(name = "DetailAddress")
	private String detailAddress;
	@JSONField(name = "UserNickName")
	private String userNickName;
	@JSONField(name = "DisplayTime")
	private String displayTime;
	@JSONField(name = "ThunbernailPicFiles")
	private ArrayList<String> thunbernailPicFiles;
	/**
	 * Separate key from PicFile_256 below; the two are filled independently.
	 */
	@JSONField(name = "FirstPicFile_256")
	private String firstPicFile_256;
	@JSONField(name = "PicFile_256")
	private String picFile_256;
	@JSONField(name = "PicFile_1024")
	private String picFile_1024;
	@JSONField(name = "PicFile")
	private String picFile;
	@JSONField(name = "CreateTime")
	private String createTime;
	/**
	 * Boxed Integer, so it can be null when the key is absent; unboxing without a check throws
	 * NullPointerException.
	 */
	@JSONField(name = "Distance")
	private Integer distance;
	/**
	 * Plain double copied in by the constructor; this class never computes with it.
	 */
	@JSONField(name = "Weighting")
	private double weighting;
	@JSONField(name = "MomentType")
	private int momentType;
	@JSONField(name = "AuthStatus")
	private int authStatus;
	@JSONField(name = "IsStoreNearby")
	private boolean isStoreNearby;
	@JSONField(name = "StoreId")
	private String storeId;
	@JSONField(name = "StoreName")
	private String storeName;
	@JSONField(name = "StoredLogo")
	private String storedLogo;
	/**
	 * Null when the key is absent, and the CloudDataModel constructor never sets it.
	 */
	@JSONField(name = "MomentAppends")
	private List<MomentAppendsModel> momentAppends;
	@JSONField(name = "CollectionId")
	private String collectionId;
	@JSONField(name = "UserPhoto")
	private String userPhoto;
	/**
	 * Field names starting with get produce accessors named getGetMoney and getGetPoints.
	 */
	@JSONField(name = "GetMoney")
	private double getMoney;
	@JSONField(name = "GetPoints")
	private int getPoints;
	@JSONField(name = "MarkerPicFile")
	private String markerPicFile;

	/**
	 * Leaves every field at its default until parse or the setters fill it.
	 */
	public MomentModel() {
	}

	/**
	 * Copies a map data model into post form; dataModel must be non-null or the first line throws
	 * NullPointerException. Fields with no source here, such as storeId, storeName, storedLogo,
	 * collectionId, userPhoto, getMoney, getPoints, momentAppends and picFile_256, keep their
	 * defaults.
	 */
	public MomentModel(CloudDataModel dataModel) {

		this.momentId = dataModel.getDataId();
		this.userId = dataModel.getUserId();
		// The data title becomes the post text.
		this.momentContent = dataModel.getDataTitle();

		// Wraps the one 1024 picture as a one-item list; if getPicFile_1024 returns null, the list
		// still has size 1, holding null.
		this.picFiles = new ArrayList<String>();
		this.picFiles.add(dataModel.getPicFile_1024());

		this.commentCount = dataModel.getCommentCount();
		this.upCount = dataModel.getUpCount();
		this.longitude = dataModel.getLongitude();
		this.latitude = dataModel.getLatitude();
		// No share count or region parts come from the data model, so these are fixed to 0 and
		// empty strings rather than null.
		this.shareCount = 0;
		this.provience = "";
		this.city = "";
		this.district = "";
		this.detailAddress = dataModel.getAddress();
		this.userNickName = dataModel.getUserNickName();
		// displayTime here and createTime below both take the same creation time; nothing formats
		// it for display.
		this.displayTime = dataModel.getCreateTime();

		// The 256 thumbnail is used twice: as the only thumbnail list entry and as
		// firstPicFile_256.
		this.thunbernailPicFiles = new ArrayList<String>();
		this.thunbernailPicFiles.add(dataModel.getPicFile_256());
		this.firstPicFile_256 = dataModel.getPicFile_256();
		this.picFile_1024 = dataModel.getPicFile_1024();
		this.picFile = dataModel.getPicFile();
		this.createTime = dataModel.getCreateTime();
		this.distance = dataModel.getDistance();
		this.weighting = dataModel.getWeighting();
		this.momentType = dataModel.getMomentType();
		this.authStatus = dataModel.getAuthStatus();
		// Fixed to false; this constructor has no store data to decide it.
		this.isStoreNearby = false;
		// The marker picture reuses the full picture reference, the same value as picFile.
		this.markerPicFile = dataModel.getPicFile();

	}

	public static MomentModel parse(String json) {

		// Any exception from fastjson is swallowed, leaving null; callers must check the result
		// before use.
		MomentModel m = null;

		try {
			m = JSON.parseObject(json, MomentModel.class);
		} catch (Exception e) {
		}

		return m;

	}

	public int getAuthStatus() {
		return authStatus;
	}

	public String getCity() {
		return city;
	}

	public String getCollectionId() {
		return collectionId;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public String getDisplayTime() {
		return displayTime;
	}

	/**
	 * May return null; see the field.
	 */
	public Integer getDistance() {
		return distance;
	}

	public String getDistrict() {
		return district;
	}

	public String getFirstPicFile_256() {
		return firstPicFile_256;
	}

	public double getGetMoney() {
		return getMoney;
	}

	public int getGetPoints() {
		return getPoints;
	}

	public boolean getIsStoreNearby() {
		return isStoreNearby;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getMarkerPicFile() {
		return markerPicFile;
	}

	public List<MomentAppendsModel> getMomentAppends() {
		return momentAppends;
	}

	public String getMomentContent() {
		return momentContent;
	}

	public String getMomentId() {
		return momentId;
	}

	public int getMomentType() {
		return momentType;
	}

	public String getPicFile() {
		return picFile;
	}

	public String getPicFile_1024() {
		return picFile_1024;
	}

	public String getPicFile_256() {
		return picFile_256;
	}

	/**
	 * Returns the list itself, not a copy; changes by the caller alter this post.
	 */
	public ArrayList<String> getPicFiles() {
		return picFiles;
	}

	public String getProvience() {
		return provience;
	}

	public int getShareCount() {
		return shareCount;
	}

	public String getStoreId() {
		return storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getStoredLogo() {
		return storedLogo;
	}

	public ArrayList<String> getThunbernailPicFiles() {
		return thunbernailPicFiles;
	}

	public int getUpCount() {
		return upCount;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public double getWeighting() {
		return weighting;
	}

	public void setAuthStatus(int authStatus) {
		this.authStatus = authStatus;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCollectionId(String collectionId) {
		this.collectionId = collectionId;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public void setDisplayTime(String displayTime) {
		this.displayTime = displayTime;
	}

	public void setDistance(Integer distance) {
		this.distance = distance;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setFirstPicFile_256(String firstPicFile_256) {
		this.firstPicFile_256 = firstPicFile_256;
	}

	public void setGetMoney(double getMoney) {
		this.getMoney = getMoney;
	}

	public void setGetPoints(int getPoints) {
		this.getPoints = getPoints;
	}

	public void setIsStoreNearby(boolean isStoreNearby) {
		this.isStoreNearby = isStoreNearby;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setMarkerPicFile(String markerPicFile) {
		this.markerPicFile = markerPicFile;
	}

	public void setMomentAppends(List<MomentAppendsModel> momentAppends) {
		this.momentAppends = momentAppends;
	}

	public void setMomentContent(String momentContent) {
		this.momentContent = momentContent;
	}

	public void setMomentId(String momentId) {
		this.momentId = momentId;
	}

	public void setMomentType(int momentType) {
		this.momentType = momentType;
	}

	public void setPicFile(String picFile) {
		this.picFile = picFile;
	}

	public void setPicFile_1024(String picFile_1024) {
		this.picFile_1024 = picFile_1024;
	}

	public void setPicFile_256(String picFile_256) {
		this.picFile_256 = picFile_256;
	}

	/**
	 * Stores the given list by reference.
	 */
	public void setPicFiles(ArrayList<String> picFiles) {
		this.picFiles = picFiles;
	}

	public void setProvience(String provience) {
		this.provience = provience;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public void setStoredLogo(String storedLogo) {
		this.storedLogo = storedLogo;
	}

	public void setThunbernailPicFiles(ArrayList<String> thunbernailPicFiles) {
		this.thunbernailPicFiles = thunbernailPicFiles;
	}

	public void setUpCount(int upCount) {
		this.upCount = upCount;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public void setWeighting(double weighting) {
		this.weighting = weighting;
	}

}
