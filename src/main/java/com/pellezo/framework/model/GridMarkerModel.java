/*
 * Serializable marker record for one data item. It holds the item's id, owner, type, title,
 * counts, pictures, coordinates, city, address, times, auth status and corner picture flags, plus
 * the grid number it belongs to. It extends MarkerDataBase and inherits markerType from it. The
 * copy constructor fills it from a CloudDataModel, and plain getters and setters read and write
 * each field without checks.
 */
package com.pellezo.framework.model;

import com.pellezo.me.map.CloudDataModel;
import com.pellezo.me.map.MarkerDataBase;

import java.io.Serializable;

/**
 * @描述：图钉实体
 *
 */
public class GridMarkerModel extends MarkerDataBase implements Serializable {
	/**
	 * Explicit version id; changing it makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -2182760727363636229L;
	/**
	 * Field names start with a capital letter, so the setters assign them without this., because
	 * the lowercase parameters never shadow them.
	 */
	private String DataId;
	private String UserId;
	private int DataType;
	private String DataTitle;
	private int CommentCount;
	private int UpCount;
	private String PicFile_256;
	private double Longitude ;
	private double Latitude ;//坐标
	private String CityCode;
	private boolean IsLargeMarker;
	private String Address ;
	private String CreateTime ;
	private String LastModifyTime ;
	private int AuthStatus;
	/**
	 * The CloudDataModel constructor does not fill this field, so it stays null until
	 * setGridNumber is called.
	 */
	private String GridNumber;
	private String PicFile;
	private int MarkTopLeftPicFlag;
	private int MarkTopRightPicFlag;
	private String MarkTopLeftPicFile;
	private String MarkTopRightPicFile;
	
	/**
	 * Leaves all fields at Java defaults: null strings, zero numbers, and false for IsLargeMarker.
	 */
	public GridMarkerModel(){
		super();
	}
	
	/**
	 * Copies each value from model one field at a time, and the strings are shared references. A
	 * null model throws NullPointerException at the first getter.
	 */
	public GridMarkerModel(CloudDataModel model){
		super();
		this.DataId = model.getDataId();
		this.UserId = model.getUserId();
		this.DataType = model.getDataType();
		this.DataTitle = model.getDataTitle();
		this.CommentCount = model.getCommentCount();
		this.UpCount = model.getUpCount();
		this.PicFile_256 = model.getPicFile_256();
		this.Longitude = model.getLongitude();
		this.Latitude = model.getLatitude();
		this.CityCode = model.getCityCode();
		this.IsLargeMarker = model.getIsLargeMarker();
		this.Address = model.getAddress();
		this.CreateTime = model.getCreateTime();
		this.LastModifyTime = model.getLastModifyTime();
		// markerType is the field inherited from MarkerDataBase, copied here along with this
		// class's own fields.
		this.markerType = model.getMarkerType();
		this.AuthStatus = model.getAuthStatus();
		this.PicFile = model.getPicFile();
		this.MarkTopLeftPicFlag = model.getMarkTopLeftPicFlag();
		this.MarkTopRightPicFlag = model.getMarkTopRightPicFlag();
		this.MarkTopLeftPicFile = model.getMarkTopLeftPicFile();
		this.MarkTopRightPicFile = model.getMarkTopRightPicFile();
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

	public String getDataTitle() {
		return DataTitle;
	}

	public int getDataType() {
		return DataType;
	}
	
	public String getGridNumber() {
		return GridNumber;
	}

	/**
	 * Named with get rather than is, to pair with setIsLargeMarker.
	 */
	public boolean getIsLargeMarker() {
		return IsLargeMarker;
	}
	
	public String getLastModifyTime() {
		return LastModifyTime;
	}
	
	/**
	 * Latitude and longitude are plain doubles with no range check, and the setters accept any
	 * value.
	 */
	public double getLatitude() {
		return Latitude;
	}

	public double getLongitude() {
		return Longitude;
	}
	
	public String getMarkTopLeftPicFile(){
		return MarkTopLeftPicFile;
	}
	
	/**
	 * The flags are plain ints stored as given, and this class gives their values no meaning.
	 */
	public int getMarkTopLeftPicFlag(){
		return MarkTopLeftPicFlag;
	}
	
	public String getMarkTopRightPicFile(){
		return MarkTopRightPicFile;
	}
	
	public int getMarkTopRightPicFlag(){
		return MarkTopRightPicFlag;
	}
	
	public String getPicFile(){
		return PicFile;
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

	public void setAddress(String address) {
		Address = address;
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

	public void setDataTitle(String dataTitle) {
		DataTitle = dataTitle;
	}

	public void setDataType(int dataType) {
		DataType = dataType;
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
	
	public void setMarkTopLeftPicFile(String markTopLeftPicFile){
		MarkTopLeftPicFile = markTopLeftPicFile;
	}
	
	public void setMarkTopLeftPicFlag(int markTopLeftPicFlag){
		MarkTopLeftPicFlag = markTopLeftPicFlag;
	}

	public void setMarkTopRightPicFile(String markTopRightPicFile){
		MarkTopRightPicFile = markTopRightPicFile;
	}
	
	public void setMarkTopRightPicFlag(int markTopRightPicFlag){
		MarkTopRightPicFlag = markTopRightPicFlag;
	}

	public void setPicFile(String picFile) {
		PicFile = picFile;
	}
	
	public void setPicFile_256(String picFile_256) {
		PicFile_256 = picFile_256;
	}

	/**
	 * Counts are set as given; nothing here keeps them non-negative or in step with other data.
	 */
	public void setUpCount(int upCount) {
		UpCount = upCount;
	}
	
	public void setUserId(String userId) {
		UserId = userId;
	}
}
