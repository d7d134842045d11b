/*
 * A plain bean whose status and info are stored by the setters and returned unchanged by the
 * getters; it keeps no other state.
 */
package com.pellezo.me.map.api;

/**
 * Common head of an AMap cloud data (yuntu) reply: status 1 means success, info is the reason
 * text otherwise.
 */
public class BaseResultModel {

	private int status;
	private String info;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
