/*
 * Empty base type for map data handlers; it holds only a logging tag.
 */
package com.pellezo.me.business;

/**
 * 地图数据基类
 * */
public class BaseMapHandle {
	private static final String TAG = BaseMapHandle.class.getSimpleName();
}
