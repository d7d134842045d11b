/*
 * Wraps a list of IntegralModel records on top of PageBaseModel and builds it from JSON text with
 * fastjson.
 */
package com.pellezo.me.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class IntegralListModel extends PageBaseModel implements Serializable {

	private static final long serialVersionUID = 1337268020340999818L;

	private List<IntegralModel> Data;

	/**
	 * @Title parse
	 * @param json
	 * @return IntegralListModel, or null if parsing fails
	 */

	public static IntegralListModel parse(String json) {

		// Any parse exception is swallowed, so malformed input yields null and callers must check
		// for it.
		IntegralListModel m = null;

		try {
			m = JSON.parseObject(json, IntegralListModel.class);
		} catch (Exception e) {
		}

		return m;

	}

	public List<IntegralModel> getData() {
		return Data;
	}

	public void setData(List<IntegralModel> data) {
		Data = data;
	}
}
