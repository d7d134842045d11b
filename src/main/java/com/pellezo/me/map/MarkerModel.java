/*
 * Holder that ties a map marker to its data record, id, display status, custom marker view and
 * icon URL. The five-argument constructor delegates to the full one with SmallIcon as the starting
 * status. Everything else is getters and setters that store values without checks, so callers keep
 * the fields consistent with each other.
 */
package com.pellezo.me.map;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.pellezo.me.common.SysEnums;
import com.pellezo.me.view.BaseMarkerView;

import java.io.Serializable;

public class MarkerModel implements Serializable {
	private Marker marker;
	private String markerId;
	/**
	 * Typed as the base class, so it can hold a CloudDataModel or any other MarkerDataBase
	 * subclass.
	 */
	private MarkerDataBase data;
	/**
	 * Current display status; it starts as SmallIcon when the shorter constructor is used.
	 */
	private SysEnums.EnumMarkerStatus markerStatus;
	private BaseMarkerView markerView;
	private String iconUrl;
	/**
	 * markerModel constructor
	 * 
	 * @param data
	 */
	public MarkerModel(String markerId, MarkerDataBase data, Marker marker, SysEnums.EnumMarkerStatus markerStatus, BaseMarkerView markerView, String iconUrl) {
		this.markerId = markerId;
		this.data = data;
		this.marker = marker;
		this.markerStatus = markerStatus;
		this.markerView = markerView;
		this.iconUrl = iconUrl;
	}
	/**
	 * Same as the full constructor, with the status fixed to SmallIcon.
	 */
	public MarkerModel(String markerId, MarkerDataBase data, Marker marker, BaseMarkerView markerView, String iconUrl) {
		this(markerId, data, marker, SysEnums.EnumMarkerStatus.SmallIcon, markerView, iconUrl);
	}

	public MarkerDataBase getData() {
		return data;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public Marker getMarker() {
		return marker;
	}

	public String getMarkerId() {
		return markerId;
	}

	public SysEnums.EnumMarkerStatus getMarkerStatus() {
		return markerStatus;
	}

	public BaseMarkerView getMarkerView() {
		return markerView;
	}

	public void setData(MarkerDataBase data) {
		this.data = data;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setMarker(Marker marker) {
		this.marker = marker;
	}

	public void setMarkerId(String markerId) {
		this.markerId = markerId;
	}

	public void setMarkerStatus(SysEnums.EnumMarkerStatus markerStatus) {
		this.markerStatus = markerStatus;
	}

	public void setMarkerView(BaseMarkerView markerView) {
		this.markerView = markerView;
	}
}
