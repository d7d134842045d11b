/*
 * Tag data bound to a marker: its type, its business key and an arbitrary object. MarkerCommon
 * turns it into JSON for the marker snippet with fastjson and parses it back. parseObject rebuilds
 * it through the public no-argument constructor and the setters.
 */
package com.pellezo.me.mapbox.marker;

import com.pellezo.me.common.SysEnums;

import java.io.Serializable;

/**
 * 当前Marker绑定数据
 */
public class MarkerTagModel implements Serializable{
	
	private static final long serialVersionUID = -7898252016845676064L;
	
	private SysEnums.EnumMarkerType markerType;		//当前Marker类型 
	private String businessId;						//当前Marker 主键
	private Object object;							//当前Marker 对象
	
	public MarkerTagModel(){}
	/**
	 * With this constructor the object field stays null.
	 */
	public MarkerTagModel(SysEnums.EnumMarkerType markerType,String businessId){
		this.markerType = markerType;
		this.businessId = businessId;
	}	
	public MarkerTagModel(SysEnums.EnumMarkerType markerType,String businessId,Object object){
		this.markerType = markerType;
		this.businessId = businessId;
		this.object = object;
	}
	
	public String getBusinessId() {
		return businessId;
	}
	public SysEnums.EnumMarkerType getMarkerType() {
		return markerType;
	}
	public Object getObject() {
		return object;
	}
	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}
	public void setMarkerType(SysEnums.EnumMarkerType markerType) {
		this.markerType = markerType;
	}
	public void setObject(Object object) {
		this.object = object;
	}
}
