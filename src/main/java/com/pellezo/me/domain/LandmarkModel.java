/*
 * Describes one landmark post: text, author, position, counters, picture lists, single picture
 * references and address parts. The static parse builds it from JSON with fastjson and returns
 * null on any failure; otherwise the class only stores and returns values.
 */
package com.pellezo.me.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;

public class LandmarkModel implements Serializable {

	private String LandmarkId;
	private String UserId;
	private String LandmarkContent;
	/**
	 * Primitive doubles, so a missing coordinate reads as 0.0, which cannot be told apart from a
	 * real zero longitude or latitude.
	 */
	private double Longitude;
	private double Latitude;
	/**
	 * These counters default to 0 when absent from the input.
	 */
	private int UpCount;
	private int CommentCount;
	private int ShareCount;
	/**
	 * Display text as supplied; not parsed.
	 */
	private String DisplayTime;
	/**
	 * Both lists stay null when absent; getters hand back the same list objects, so edits by a
	 * caller change this model.
	 */
	private ArrayList<String> ThunbernailPicFiles;
	private ArrayList<String> PicFiles;
	private String UserNickName;
	/**
	 * Single picture references kept apart from the lists above; nothing here keeps them
	 * consistent with those lists.
	 */
	private String PicFile_256;
	private String PicFile_1024;
	/**
	 * Address parts are independent strings; none is derived from the coordinates.
	 */
	private String Provience;
	private String City;
	private String District;
	private String DetailAddress;

	public String getCity() {
		return City;
	}

	public int getCommentCount() {
		return CommentCount;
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

	public String getLandmarkContent() {
		return LandmarkContent;
	}

	public String getLandmarkId() {
		return LandmarkId;
	}

	public double getLatitude() {
		return Latitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public String getPicFile_1024() {
		return PicFile_1024;
	}

	public String getPicFile_256() {
		return PicFile_256;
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

	public void setCity(String city) {
		City = city;
	}

	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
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

	public void setLandmarkContent(String landmarkContent) {
		LandmarkContent = landmarkContent;
	}

	public void setLandmarkId(String landmarkId) {
		LandmarkId = landmarkId;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public void setPicFile_1024(String picFile_1024) {
		PicFile_1024 = picFile_1024;
	}

	public void setPicFile_256(String picFile_256) {
		PicFile_256 = picFile_256;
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

	/**
	 * Exceptions from fastjson are caught and dropped, so bad or mismatched JSON yields null
	 * rather than an error; callers must check before use.
	 */
	public static LandmarkModel parse(String json) {
		LandmarkModel m = null;

		try {
			m = JSON.parseObject(json, LandmarkModel.class);
		} catch (Exception e) {
		}

		return m;

	}

}
