package com.pellezo.me.mapbox.marker;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mapbox.mapboxsdk.annotations.Marker;

/**
 * Marker方法工具类 1、buildMarkerTag(MarkerTagModel) 2、getMarkerData(Marker)
 */
public class MarkerCommon {
	/**
	 * 设定当前Marker 绑定数据
	 * 
	 * @param arg
	 *            传入MarkerTagModel 数据对象
	 * @return JSON 格式的数据 （可用来赋值给 marker.Snippet）
	 */
	public static String buildMarkerTag(MarkerTagModel arg) {
		// The result is meant for marker.setSnippet, so getMarkerData can read it back.
		return JSON.toJSONString(arg);
	}

	/**
	 * 获取当前Mark 绑定的数据
	 * 
	 * @param marker
	 * @return 返回MarkerTagModel数据对象 如果为null 则当前没有数据
	 */
	public static MarkerTagModel getMarkerData(Marker marker) {
		// Returns null for an empty snippet, unparseable JSON or a null marker; every exception is
		// swallowed here.
		MarkerTagModel mourn = null;
		try {
			String json = marker.getSnippet();
			if (!TextUtils.isEmpty(json)) {
				mourn = JSON.parseObject(json, MarkerTagModel.class);
			}
		} catch (Exception e) {
		}
		return mourn;
	}
}
