/*
 * Confirmation dialog callback that logs the user out when the dialog is confirmed. It posts a
 * logout request to the server, clears the stored login and the friend list, and logs out of the
 * RongIM client if one exists. It then opens the login screen. Cancelling does nothing.
 */
package com.pellezo.me.fragment;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.rey.material.app.Dialog;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.activity.LoginActivity;
import com.pellezo.me.callback.DialogCallback;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.URLS;

import io.rong.imkit.RongIM;

class LogoutDialogListener implements DialogCallback {
	final HomeMenuFragment fragment;
	
	LogoutDialogListener(HomeMenuFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCancel(Dialog dialog) {
	}

	@Override
	public void ok(Dialog dialog) {
		// 通知服务器执行登出操作
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = MyApplication.getParams_2();
		// The request is sent with a null callback, so its response and any failure are ignored.
		httpUtils.send(HttpRequest.HttpMethod.POST, URLS.USER_LOGOUT, params, null);

		// 清除设置
		MyApplication.cleanLogin();
		MyApplication.listFriend.clear();
		
		if (RongIM.getInstance() != null) {
			RongIM.getInstance().logout();
		}

		// 去登陆
		UIHelper.startActivity(fragment.getActivity(), LoginActivity.class);
	}
}
