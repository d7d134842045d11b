/*
 * Holds one payment info string, set through the constructor or setter and returned unchanged.
 */
package com.pellezo.me.domain;

/**
 * @ClassName PayModel
 * @Description 支付的实现类
 */

public class PayModel {

	private String PayInfo;

	public PayModel() {
	}

	public PayModel(String payInfo) {
		PayInfo = payInfo;
	}

	public String getPayInfo() {
		return PayInfo;
	}

	public void setPayInfo(String payInfo) {
		PayInfo = payInfo;
	}

}
