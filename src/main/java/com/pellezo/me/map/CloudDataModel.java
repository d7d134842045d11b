/*
 * Serializable data record for a map marker. It holds location, counts, picture paths, time
 * strings and corner-badge settings, and inherits Weighting, order and markerType from
 * MarkerDataBase. The no-argument constructor only sets markerType to Moment. The MomentModel
 * constructor copies a moment's fields, stamps order with the current time, derives CreateTime
 * from it, and chooses Moment or Landmark by comparing the moment type with the Moment enum value.
 * The remaining members are getters and setters that store values without checks.
 */
package com.pellezo.me.map;

import com.pellezo.framework.utils.DateHelper;
import com.pellezo.me.common.SysEnums;
import com.pellezo.me.domain.MomentModel;

import java.io.Serializable;

/**
 * 地标、动态标注扩展实体类
 * 
 */
public class CloudDataModel extends MarkerDataBase implements Serializable {
	/**
	 * The fixed serial id keeps previously serialized instances readable as long as the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = 7918179748560911847L;
	private String CityCode;
	private String DataInfo;
	private int DataType;
	private int Distance;
	private String GridNumber;
	private boolean IsLargeMarker;
	private int MarkerCount;
	private String Name;
	private String PicFile;
	private String Zoom;
	private String DataId;
	private String UserId;
	private String DataTitle;
	private int CommentCount;
	private int UpCount;
	private String PicFile_256;
	private String PicFile_1024;
	/**
	 * Coordinates as doubles; the MomentModel constructor copies them from the moment's longitude
	 * and latitude.
	 */
	private double Longitude;
	private double Latitude;
	private String Address;
	private String UserNickName;
	/**
	 * Time strings. The MomentModel constructor sets both to the same formatted current time.
	 */
	private String CreateTime;
	private String LastModifyTime;
	private int AuthStatus;
	private int MomentType;
	/**
	 * Corner badge flags and picture paths. The MomentModel constructor sets the flags to 0 and
	 * the paths to empty strings, while the no-argument constructor leaves the flags at 0 and the
	 * paths null.
	 */
	private int MarkTopLeftPicFlag;
	private int MarkTopRightPicFlag;
	private String MarkTopLeftPicFile;
	private String MarkTopRightPicFile;

	/**
	 * Only markerType is set here. Every other field keeps its Java default, and the inherited
	 * Weighting and order stay null, so setWeighting must be called before such an object is
	 * sorted with compareTo.
	 */
	public CloudDataModel() {
		markerType = SysEnums.EnumMarkerType.Moment;
	}

	public String getAddress() {
		return Address;
	}

	public int getAuthStatus() {
		return AuthStatus;
	}

	public String getCityCode() {
		return CityCode;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public String getDataId() {
		return DataId;
	}

	public String getDataInfo() {
		return DataInfo;
	}

	public String getDataTitle() {
		return DataTitle;
	}

	public int getDataType() {
		return DataType;
	}
	public int getDistance() {
		return Distance;
	}

	public String getGridNumber() {
		return GridNumber;
	}

	/**
	 * Getter for the boolean IsLargeMarker flag; it uses the get prefix rather than is.
	 */
	public boolean getIsLargeMarker() {
		return IsLargeMarker;
	}

	public String getLastModifyTime() {
		return LastModifyTime;
	}

	public double getLatitude() {
		return Latitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public String getMarkTopLeftPicFile() {
		return MarkTopLeftPicFile;
	}

	public int getMarkTopLeftPicFlag() {
		return MarkTopLeftPicFlag;
	}

	public String getMarkTopRightPicFile() {
		return MarkTopRightPicFile;
	}

	public int getMarkTopRightPicFlag() {
		return MarkTopRightPicFlag;
	}

	public int getMarkerCount() {
		return MarkerCount;
	}

	public int getMomentType() {
		return MomentType;
	}

	public String getName() {
		return Name;
	}

	public String getPicFile() {
		return PicFile;
	}

	public String getPicFile_1024() {
		return PicFile_1024;
	}

	public String getPicFile_256() {
		return PicFile_256;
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

	public String getZoom() {
		return Zoom;
	}
	/**
	 * Copies a moment's id, user, content as title, counts, pictures, position, address, nickname,
	 * weighting, auth status and type. CityCode, Name, PicFile, Zoom, Distance, DataType,
	 * GridNumber, MarkerCount and DataInfo keep their defaults.
	 */
	public CloudDataModel(MomentModel moment) {
    	DataId = moment.getMomentId();
    	UserId = moment.getUserId();
    	DataTitle = moment.getMomentContent();
    	CommentCount = moment.getCommentCount();
    	UpCount = moment.getUpCount();
    	PicFile_256 = moment.getPicFile_256();
    	PicFile_1024 = moment.getPicFile_1024();
    	Longitude = moment.getLongitude();
    	Latitude = moment.getLatitude();
    	Address = moment.getDetailAddress();
    	UserNickName = moment.getUserNickName();
    	// order must be set before the next line, because getOrder feeds that millisecond
    	// timestamp to DateHelper.getDefaultDate to build CreateTime.
    	order = System.currentTimeMillis();
    	CreateTime = DateHelper.getDefaultDate(getOrder());
    	LastModifyTime = CreateTime;
    	// Weighting is copied so records built from moments can be ordered by
    	// MarkerDataBase.compareTo.
    	Weighting = moment.getWeighting();
    	AuthStatus = moment.getAuthStatus();
    	MomentType = moment.getMomentType();
    	// Only a moment type equal to the Moment enum's value gives Moment; every other value
    	// gives Landmark.
    	markerType = (moment.getMomentType() == SysEnums.EnumMarkerType.Moment.getValue() ? SysEnums.EnumMarkerType.Moment : SysEnums.EnumMarkerType.Landmark);
    	
    	// The badges are reset explicitly, so the file paths are empty strings rather than null.
    	MarkTopLeftPicFlag = 0;
    	MarkTopRightPicFlag = 0;
    	MarkTopLeftPicFile = "";
    	MarkTopRightPicFile = "";
	}

	/**
	 * The setters store the value as given and change no other field; for example, setCreateTime
	 * leaves order unchanged, so the two can drift apart.
	 */
	public void setAddress(String address) {
		this.Address = address;

	}

	public void setAuthStatus(int authStatus) {
		AuthStatus = authStatus;

	}

	public void setCityCode(String cityCode) {
		CityCode = cityCode;

	}

	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;

	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;

	}

	public void setDataId(String dataId) {
		DataId = dataId;

	}

	public void setDataInfo(String dataInfo) {
		DataInfo = dataInfo;

	}

	public void setDataTitle(String dataTitle) {
		DataTitle = dataTitle;

	}

	public void setDataType(int dataType) {
		DataType = dataType;

	}

	public void setDistance(int distance) {
		Distance = distance;

	}

	public void setGridNumber(String gridNumber) {
		GridNumber = gridNumber;

	}

	public void setIsLargeMarker(boolean isLargeMarker) {
		IsLargeMarker = isLargeMarker;

	}

	public void setLastModifyTime(String lastModifyTime) {
		LastModifyTime = lastModifyTime;

	}

	public void setLatitude(double latitude) {
		Latitude = latitude;

	}

	public void setLongitude(double longitude) {
		Longitude = longitude;

	}

	public void setMarkTopLeftPicFile(String markTopLeftPicFile) {
		MarkTopLeftPicFile = markTopLeftPicFile;

	}

	public void setMarkTopLeftPicFlag(int markTopLeftPicFlag) {
		MarkTopLeftPicFlag = markTopLeftPicFlag;

	}

	public void setMarkTopRightPicFile(String markTopRightPicFile) {
		MarkTopRightPicFile = markTopRightPicFile;

	}

	public void setMarkTopRightPicFlag(int markTopRightPicFlag) {
		MarkTopRightPicFlag = markTopRightPicFlag;

	}

	public void setMarkerCount(int markerCount) {
		MarkerCount = markerCount;

	}

	public void setMomentType(int momentType) {
		MomentType = momentType;

	}

	public void setName(String name) {
		Name = name;

	}

	public void setPicFile(String picFile) {
		PicFile = picFile;

	}

	public void setPicFile_1024(String picFile_1024) {
		PicFile_1024 = picFile_1024;

	}

	public void setPicFile_256(String picFile_256) {
		PicFile_256 = picFile_256;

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

	public void setZoom(String zoom) {
		Zoom = zoom;

	}
}
