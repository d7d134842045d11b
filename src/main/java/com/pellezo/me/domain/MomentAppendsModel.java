/*
 * Holds one appended follow-up to a post: text, a creation time, and two lists of picture
 * references, set through the constructor or setters.
 */
package com.pellezo.me.domain;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 记一笔追文的实现类
 */

public class MomentAppendsModel implements Serializable {

	/**
	 * Both lists are stored and returned by reference with no copy, so changes through either side
	 * are shared; nothing here pairs the two lists by index or size.
	 */
	private List<String> PicFiles;
	private List<String> ThunbernailPicFiles;
	private String AppendContent;
	/**
	 * Kept as text; not parsed.
	 */
	private String CreateTime;

	public MomentAppendsModel() {
	}

	public MomentAppendsModel(List<String> picFiles,
			List<String> thunbernailPicFiles, String appendContent,
			String createTime) {
		PicFiles = picFiles;
		ThunbernailPicFiles = thunbernailPicFiles;
		AppendContent = appendContent;
		CreateTime = createTime;
	}

	public String getAppendContent() {
		return AppendContent;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public List<String> getPicFiles() {
		return PicFiles;
	}

	public List<String> getThunbernailPicFiles() {
		return ThunbernailPicFiles;
	}

	public void setAppendContent(String appendContent) {
		AppendContent = appendContent;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public void setPicFiles(List<String> picFiles) {
		PicFiles = picFiles;
	}

	public void setThunbernailPicFiles(List<String> thunbernailPicFiles) {
		ThunbernailPicFiles = thunbernailPicFiles;
	}

}
