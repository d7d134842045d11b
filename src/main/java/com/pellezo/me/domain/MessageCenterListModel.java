/*
 * Wraps a list of MessageCenterModel entries on top of PageBaseModel and builds it from JSON text
 * with fastjson.
 */
package com.pellezo.me.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName MessageCenterListModel
 * @Description 消息中心实现类
 */

public class MessageCenterListModel extends PageBaseModel implements Serializable {

	private List<MessageCenterModel> Data;

	/**
	 * 
	 * @Title parse
	 * @param json
	 * @return MessageCenterListModel
	 */

	public static MessageCenterListModel parse(String json) {

		// Stays null if parsing throws, since the exception is discarded; callers must check the
		// result.
		MessageCenterListModel m = null;

		try {
			m = JSON.parseObject(json, MessageCenterListModel.class);
		} catch (Exception e) {
		}

		return m;
	}

	public List<MessageCenterModel> getData() {
		return Data;
	}

	public void setData(List<MessageCenterModel> data) {
		Data = data;
	}

}
