/*
 * Serializable bean that pairs a data id with its LatLng and the MapGridModel rectangle its marker
 * covers on screen. Each field is stored exactly as passed in.
 */
package com.pellezo.framework.model;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.io.Serializable;

/**
 * @描述：抽稀时已放置的标注：数据 id、经纬度及其在屏幕上占据的区域
 */
public class VacuateModel implements Serializable {

	private String id;
	private LatLng latLng;
	private MapGridModel mapGrid;

	public VacuateModel() {

	}

	public VacuateModel(String id, LatLng latLng, MapGridModel mapGrid) {
		this.id = id;
		this.latLng = latLng;
		this.mapGrid = mapGrid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public LatLng getLatLng() {
		return latLng;
	}

	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}

	public MapGridModel getMapGrid() {
		return mapGrid;
	}

	public void setMapGrid(MapGridModel mapGrid) {
		this.mapGrid = mapGrid;
	}
}
