/*
 * Handles the reply to deleting a moment, reaching the activity through the delete dialog
 * callback. Failures and non-zero codes show a toast; code 0 shows a success toast, returns result
 * code 101 and finishes the details screen.
 */
package com.pellezo.me.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.MessageResult;

/**
 * 删除身边事回调
 */
class DeleteCommentCallBack extends RequestCallBack<String> {
	final MomentDeleteDialogCallback listener;

	DeleteCommentCallBack(MomentDeleteDialogCallback listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		UIHelper.toastMessage(listener.activity.context, R.string.network_anomaly);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		MessageResult result = MessageResult.parse(responseInfo.result);
		if (result.getCode() != 0) {
			UIHelper.toastMessage(listener.activity.context, result.getMsg());
		} else {
			UIHelper.toastMessage(listener.activity.context, "身边事删除成功");

			// 关闭当前界面
			listener.activity.setResult(101);
			// setResult comes before finish so the code is delivered to the screen that started
			// this one.
			listener.activity.finish();
		}

	}
}
