/*
 * Serializable description of one map grid cell: its grid number, a coordinate, the zoom level it
 * belongs to, the markers inside it, the id of a large marker and a marker count. Every
 * constructor except the no-argument one starts with a marker list. The list-taking constructor
 * keeps the caller's list itself, so changes made through either reference are shared.
 */
package com.pellezo.framework.model;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @描述：按地图显示区域的网格对象
 *
 */
public class GeographyGridModel implements Serializable{
	
	private static final long serialVersionUID = -8583062936085772463L;
	private String gridNumber;
	private LatLng latlng;
	private float zoom;//网格所在地图层级
	private List<GridMarkerModel> listMarker;
	private String largeMarkerId; //网格中包含的聚合 Marker 的 id
	private int markerCount;
	
	/**
	 * Leaves every field at its default, so getListMarker returns null until setListMarker is
	 * called.
	 */
	public GeographyGridModel(){
		
	}
	
	public GeographyGridModel(String gridNumber, LatLng latlng,float zoom) {
		this.gridNumber = gridNumber;
		this.latlng = latlng;
		this.zoom = zoom;
		this.listMarker = new ArrayList<GridMarkerModel>();
	}
	
	/**
	 * markerCount is kept apart from the list and does not change when markers are added to it.
	 */
	public GeographyGridModel(String gridNumber, LatLng latlng, float zoom, int markerCount){
		this.gridNumber = gridNumber;
		this.latlng = latlng;
		this.zoom = zoom;
		this.listMarker = new ArrayList<GridMarkerModel>();
		this.markerCount = markerCount;
	}
	
	public GeographyGridModel(String gridNumber, LatLng latlng, float zoom,
			List<GridMarkerModel> listMarker) {
		super();
		this.gridNumber = gridNumber;
		this.latlng = latlng;
		this.zoom = zoom;
		this.listMarker = listMarker;
	}
	/**
	 * 返回当前网格编号
	 * @return
	 */
	public String getGridNumber() {
		return gridNumber;
	}

	/**
	 * No constructor sets this, so it stays null until setLargeMarkerId is called.
	 */
	public String getLargeMarkerId() {
		return largeMarkerId;
	}

	public LatLng getLatlng() {
		return latlng;
	}
	
	public List<GridMarkerModel> getListMarker() {
		return listMarker;
	}

	public int getMarkerCount(){
		return markerCount;
	}
	
	public float getZoom() {
		return zoom;
	}
	
	public void setGridNumber(String gridNumber) {
		this.gridNumber = gridNumber;
	}
	
	public void setLargeMarkerId(String largeMarkerId) {
		this.largeMarkerId = largeMarkerId;
	}

	public void setLatlng(LatLng latlng) {
		this.latlng = latlng;
	}

	public void setListMarker(List<GridMarkerModel> listMarker) {
		this.listMarker = listMarker;
	}

	public void setMarkerCount(int markerCount){
		this.markerCount = markerCount;
	}
	
	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

}
