/*
 * Holds five values for one page: the showPicorContent switch, text content, a first-picture flag,
 * a pager id and a picture string, set by the constructor or setters and returned unchanged.
 */
package com.pellezo.me.domain;

import java.io.Serializable;

public class PicModel implements Serializable {

	private boolean showPicorContent;
	private String textContent;
	private boolean isFirstPic;
	/**
	 * Primitive, so it reads 0 until set.
	 */
	private int pagerId;
	private String picString;

	public PicModel() {
	}

	/**
	 * Argument order matches the field order; the two booleans sit first and third, so swapping
	 * them still compiles.
	 */
	public PicModel(boolean showPicorContent, String textContent,
			boolean isFirstPic, int pagerId, String picString) {
		this.showPicorContent = showPicorContent;
		this.textContent = textContent;
		this.isFirstPic = isFirstPic;
		this.pagerId = pagerId;
		this.picString = picString;
	}

	public int getPagerId() {
		return pagerId;
	}

	public String getPicString() {
		return picString;
	}

	public String getTextContent() {
		return textContent;
	}

	public boolean isFirstPic() {
		return isFirstPic;
	}

	public boolean isShowPicorContent() {
		return showPicorContent;
	}

	public void setIsFirstPic(boolean isFirstPic) {
		this.isFirstPic = isFirstPic;
	}

	public void setPagerId(int pagerId) {
		this.pagerId = pagerId;
	}

	public void setPicString(String picString) {
		this.picString = picString;
	}

	public void setShowPicorContent(boolean showPicorContent) {
		this.showPicorContent = showPicorContent;
	}

	public void setTextContent(String textContent) {
		this.textContent = textContent;
	}

}
