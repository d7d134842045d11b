/*
 * A Serializable pair of a Mapbox Marker and an arbitrary Object, stored by key in MarkerPool. The
 * no-argument constructor leaves both fields null.
 */
package com.pellezo.me.mapbox.marker;

import com.mapbox.mapboxsdk.annotations.Marker;

import java.io.Serializable;

/**
 * Marker信息模型
 */
public class MarkerDataModel implements Serializable {

	private static final long serialVersionUID = 2612227391806282529L;
	
	private Marker marker;
	private Object object;
	public MarkerDataModel(){}
	public MarkerDataModel(Marker marker,Object object){
		this.marker = marker;
		this.object = object;
	}

	public Marker getMarker() {
		return marker;
	}

	public void setMarker(Marker marker) {
		this.marker = marker;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

}
