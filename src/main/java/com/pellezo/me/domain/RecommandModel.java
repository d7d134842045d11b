/*
 * Holds one recommended-post summary: id, numeric type, display time, text, counters and the first
 * detail picture, through plain accessors.
 */
package com.pellezo.me.domain;

import java.io.Serializable;

public class RecommandModel implements Serializable {

	private String MomentId;
	/**
	 * Integer code; no meanings are defined in this class.
	 */
	private int MomentType;
	private String DisplayTime;
	private String MomentContent;
	/**
	 * Counters are kept as strings, unlike MomentType, so a value such as "12" must be converted
	 * before comparing or adding.
	 */
	private String UpCount;
	private String CommentCount;
	/**
	 * Single picture reference, null until set.
	 */
	private String FirstDetailPicFile;

	public RecommandModel() {
	}

	/**
	 * Seven positional arguments, six of them strings; momentType is the only int, so mixing up
	 * the string arguments compiles without warning.
	 */
	public RecommandModel(String momentId, int momentType, String displayTime,
			String momentContent, String upCount, String commentCount,
			String firstDetailPicFile) {
		MomentId = momentId;
		MomentType = momentType;
		DisplayTime = displayTime;
		MomentContent = momentContent;
		UpCount = upCount;
		CommentCount = commentCount;
		FirstDetailPicFile = firstDetailPicFile;
	}

	public String getCommentCount() {
		return CommentCount;
	}

	public String getDisplayTime() {
		return DisplayTime;
	}

	public String getFirstDetailPicFile() {
		return FirstDetailPicFile;
	}

	public String getMomentContent() {
		return MomentContent;
	}

	public String getMomentId() {
		return MomentId;
	}

	public int getMomentType() {
		return MomentType;
	}

	public String getUpCount() {
		return UpCount;
	}

	public void setCommentCount(String commentCount) {
		CommentCount = commentCount;
	}

	public void setDisplayTime(String displayTime) {
		DisplayTime = displayTime;
	}

	public void setFirstDetailPicFile(String firstDetailPicFile) {
		FirstDetailPicFile = firstDetailPicFile;
	}

	public void setMomentContent(String momentContent) {
		MomentContent = momentContent;
	}

	public void setMomentId(String momentId) {
		MomentId = momentId;
	}

	public void setMomentType(int momentType) {
		MomentType = momentType;
	}

	public void setUpCount(String upCount) {
		UpCount = upCount;
	}

}
