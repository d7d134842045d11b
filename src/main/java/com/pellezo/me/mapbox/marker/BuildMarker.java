/*
 * Holds everything tied to one marker placed on the map: its id, the bound business data, the
 * Mapbox Marker instance, its current display status, a custom marker view and the icon URL. The
 * class only stores state and has no behavior beyond getters and setters. Both constructors end in
 * the six-argument one. The five-argument form passes SmallIcon as the status, so a marker built
 * without an explicit status starts in the small-icon state.
 */
package com.pellezo.me.mapbox.marker;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.pellezo.me.common.SysEnums;
import com.pellezo.me.map.MarkerDataBase;
import com.pellezo.me.view.BaseMarkerView;

/**
 * 地图上添加的marker数据对象
 * 
 */
public class BuildMarker extends BaseMarker {
	/**markerId*/
	private String markerId;							
	/**marker对应的数据对象*/
	private MarkerDataBase data;					
	/**当前的Makrer实体对象*/
	private Marker marker;								
	/**被选中的Marker状态*/
	private SysEnums.EnumMarkerStatus markerStatus;		
	/**对应的MarkerView*/
	private BaseMarkerView markerView;					
	/**当前的图标url*/
	private String iconUrl;								

	/**获取markerId*/
	public String getMarkerId() {
		return markerId;
	}

	/**设置markerId*/
	public void setMarkerId(String markerId) {
		this.markerId = markerId;
	}


	/**获取marker绑定的业务数据对象*/
	public MarkerDataBase getData() {
		return data;
	}

	/**设置marker绑定的业务数据对象*/
	public void setData(MarkerDataBase data) {
		this.data = data;
	}

	/**获取mapbox的marker实体*/
	public Marker getMarker() {
		return marker;
	}

	/**设置mapbox的marker实体*/
	public void setMarker(Marker marker) {
		this.marker = marker;
	}

	/**获取当前的marker状态*/
	public SysEnums.EnumMarkerStatus getMarkerStatus() {
		return markerStatus;
	}

	/**设置当前marker状态*/
	public void setMarkerStatus(SysEnums.EnumMarkerStatus markerStatus) {
		this.markerStatus = markerStatus;
	}

	/**获取自定义的markerview*/
	public BaseMarkerView getMarkerView() {
		return markerView;
	}

	/**设置自定义markerview*/
	public void setMarkerView(BaseMarkerView markerView) {
		this.markerView = markerView;
	}

	/**获取marker的url*/
	public String getIconUrl() {
		return iconUrl;
	}

	/**设置marker的url*/
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	
	/**
	 * 默认Marker状态小图标方式
	 * */
	public BuildMarker(String markerId, MarkerDataBase data, Marker marker, BaseMarkerView markerView, String iconUrl) {
		// Delegates with SmallIcon as the status, so the only difference between the two
		// constructors is this default.
		this(markerId, data, marker, SysEnums.EnumMarkerStatus.SmallIcon, markerView, iconUrl);
	}
	/**
	 * 初始化marker创建
	 * @param markerId		Marker的Id
	 * @param data			数据对象
	 * @param marker		mapbox的实体对象
	 * @param markerStatus	目前的Marker状态
	 * @param markerView	自定义的MarkerView
	 * @param iconUrl		marker的图标
	 * */
	public BuildMarker(String markerId, MarkerDataBase data, Marker marker, SysEnums.EnumMarkerStatus markerStatus, BaseMarkerView markerView, String iconUrl) {
		// Arguments are stored as passed, so a null argument leaves that field null for the
		// matching getter.
		this.markerId = markerId;
		this.data = data;
		this.marker = marker;
		this.markerStatus = markerStatus;
		this.markerView = markerView;
		this.iconUrl = iconUrl;
	}
}
