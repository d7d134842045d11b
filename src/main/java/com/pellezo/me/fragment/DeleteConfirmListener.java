/*
 * Dialog callback for the delete confirmation. On confirm it posts a delete request for the
 * message and routes the reply to DeleteResponseCallback, which reads this object's fragment and
 * data fields to update the list. Cancel does nothing.
 */
package com.pellezo.me.fragment;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.rey.material.app.Dialog;
import com.pellezo.me.callback.DialogCallback;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.URLS;
import com.pellezo.me.domain.MessageCenterModel;

import java.text.MessageFormat;

class DeleteConfirmListener implements DialogCallback {
	final MessageFragment fragment;
	final MessageCenterModel data;
	final int position;

	DeleteConfirmListener(MessageFragment fragment, MessageCenterModel data, int position) {
		this.fragment = fragment;
		this.data = data;
		this.position = position;
	}

	@Override
	public void ok(Dialog dialog) {
		// The message id is appended as the last path segment, so the URL is the delete base URL,
		// then "/", then the id.
		String url = MessageFormat.format("{0}/{1}", URLS.MESSAGE_DELETE, data.getMessageId());
		
		HttpUtils utils = new HttpUtils();
		RequestParams params = MyApplication.getParams_2();
					
		// A new HttpUtils is created per request, and the shared base parameters come from
		// MyApplication.
		utils.send(HttpMethod.POST, url, params, new DeleteResponseCallback(this));
	}
	
	@Override
	public void onCancel(Dialog dialog) {
	}
}
