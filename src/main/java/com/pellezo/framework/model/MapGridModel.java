/*
 * Serializable rectangle of four floats with bean accessors. The no-argument constructor leaves
 * all four at 0, and neither constructor checks that min is below max.
 */
package com.pellezo.framework.model;

import java.io.Serializable;

/**
 * @描述：屏幕上的一个矩形区域（像素），minX/minY 为左上角，maxX/maxY 为右下角
 */
public class MapGridModel implements Serializable {

	private float minX;
	private float minY;
	private float maxX;
	private float maxY;

	public MapGridModel() {

	}

	/**
	 * Takes the left, top, right and bottom edges, in that order.
	 */
	public MapGridModel(float minX, float minY, float maxX, float maxY) {
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
	}

	public float getMinX() {
		return minX;
	}

	public void setMinX(float minX) {
		this.minX = minX;
	}

	public float getMinY() {
		return minY;
	}

	public void setMinY(float minY) {
		this.minY = minY;
	}

	public float getMaxX() {
		return maxX;
	}

	public void setMaxX(float maxX) {
		this.maxX = maxX;
	}

	public float getMaxY() {
		return maxY;
	}

	public void setMaxY(float maxY) {
		this.maxY = maxY;
	}
}
