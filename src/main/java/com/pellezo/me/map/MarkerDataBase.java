/*
 * Serializable base for marker data. It carries a weighting, a creation timestamp and a marker
 * type, and orders instances from highest to lowest weighting.
 */
package com.pellezo.me.map;

import com.lidroid.xutils.db.annotation.Transient;
import com.pellezo.me.common.SysEnums;

import java.io.Serializable;

public class MarkerDataBase implements Serializable, Comparable<MarkerDataBase> {

	private static final long serialVersionUID = 3961598546171918045L;

	@Transient
	protected Double Weighting; // 权值
	
	@Transient
	protected Long order; // 创建时间戳

	@Transient
	public SysEnums.EnumMarkerType markerType;

	@Override
	public int compareTo(MarkerDataBase compareMarker) {
		// The comparison runs other-against-this, so sorting puts higher weights first; for
		// example, weights 2.0 and 5.0 sort as 5.0, 2.0. A null weighting on either side throws
		// NullPointerException.
		return compareMarker.getWeighting().compareTo(getWeighting());
		
	}

	public SysEnums.EnumMarkerType getMarkerType() {
		return markerType;
	}

	public Long getOrder() {
		return order;
	}

	/**
	 * 获取权值
	 *
	 * @return 权值
	 */
	public Double getWeighting() {
		return Weighting;
	}

	public void setMarkerType(SysEnums.EnumMarkerType markerType) {
		this.markerType = markerType;
	}

	public void setOrder(Long order) {
		this.order = order;
	}

	/**
	 * 设置权值
	 *
	 * @param weighting
	 *          权值
	 */
	public void setWeighting(Double weighting) {
		this.Weighting = weighting;
	}
	
}
