package com.pellezo.me.marker;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.me.domain.MessageResult;

/**
 * Handles the mark-all-read response by logging only. No callback hears of success or failure.
 */
class ReadAllCallBack extends RequestCallBack<String> {
	final RecommendManager presenter;

	ReadAllCallBack(RecommendManager presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onFailure(HttpException error, String msg) {

	}

	@Override
	public void onSuccess(ResponseInfo<String> info) {
		MessageResult result = MessageResult.parse(info.result);
		if (result.getCode() != 0) {
			MyLog.i(RecommendManager.TAG, "设置消息为已读失败：" + result.getMsg());
		} else {
			MyLog.i(RecommendManager.TAG, "消息已读状态更新成功");
		}
	}

}
