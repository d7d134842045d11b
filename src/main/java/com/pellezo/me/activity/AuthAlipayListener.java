/*
 * Bridges the AliListener callback to AuthActivity, so that Alipay() runs the activity's
 * verifyPayment().
 */
package com.pellezo.me.activity;

import com.pellezo.framework.utils.AliHelper.Ali.AliListener;

class AuthAlipayListener implements AliListener {

	private AuthActivity activity;
	
	AuthAlipayListener(AuthActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void Alipay() {
		// 支付宝认证
		activity.verifyPayment();
	}

}
