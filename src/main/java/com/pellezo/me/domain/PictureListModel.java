/*
 * Wraps a list of PictureModel records on top of PageBaseModel and builds it from JSON text with
 * fastjson.
 */
package com.pellezo.me.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class PictureListModel extends PageBaseModel implements Serializable {

	private static final long serialVersionUID = 1337268020340999818L;

	private List<PictureModel> Data;

	/**
	 * @Title parse
	 * @param json
	 * @return PictureListModel, or null if parsing fails
	 */

	public static PictureListModel parse(String json) {

		// Left null when parsing throws, because the exception is dropped; callers must check.
		PictureListModel m = null;

		try {
			m = JSON.parseObject(json, PictureListModel.class);

		} catch (Exception e) {
		}

		return m;
	}

	public List<PictureModel> getData() {
		return Data;
	}

	public void setData(List<PictureModel> data) {
		Data = data;
	}
}
