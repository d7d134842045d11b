/*
 * Serializable bean for the map's visible area. It stores only what its setters are given and does
 * not check that the minimum values stay below the maximum ones. Serializing it works only if the
 * grid list and its elements are serializable too.
 */
package com.pellezo.framework.model;

import java.io.Serializable;
import java.util.List;

/**
 * @描述：地图当前显示区域：层级、网格编号范围（最小/最大经纬度方向的格子编号）及区域内的网格
 */
public class GeographyModel implements Serializable {

	private float zoom;
	private int minLat;
	private int minLon;
	private int maxLat;
	private int maxLon;
	/**
	 * Null until setListGeographyGrid is called; the list is kept by reference.
	 */
	private List<GeographyGridModel> listGeographyGrid;

	public float getZoom() {
		return zoom;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public int getMinLat() {
		return minLat;
	}

	public void setMinLat(int minLat) {
		this.minLat = minLat;
	}

	public int getMinLon() {
		return minLon;
	}

	public void setMinLon(int minLon) {
		this.minLon = minLon;
	}

	public int getMaxLat() {
		return maxLat;
	}

	public void setMaxLat(int maxLat) {
		this.maxLat = maxLat;
	}

	public int getMaxLon() {
		return maxLon;
	}

	public void setMaxLon(int maxLon) {
		this.maxLon = maxLon;
	}

	public List<GeographyGridModel> getListGeographyGrid() {
		return listGeographyGrid;
	}

	public void setListGeographyGrid(List<GeographyGridModel> listGeographyGrid) {
		this.listGeographyGrid = listGeographyGrid;
	}
}
