package com.pellezo.me.marker;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.me.domain.MessageResult;
import com.pellezo.me.domain.MomentModel;

/**
 * Handles the publish-first-moment response. Code 0 means success, and its data is parsed as a
 * MomentModel.
 */
class FirstMomentCallBack extends RequestCallBack<String> {
	final RecommendManager presenter;

	FirstMomentCallBack(RecommendManager presenter) {
		this.presenter = presenter;
	}

	/**
	 * Failures are ignored and the callback is not told.
	 */
	@Override
	public void onFailure(HttpException exception, String strMsg) {

	}

	@Override
	public void onSuccess(ResponseInfo<String> info) {
		MessageResult result = MessageResult.parse(info.result);
		// The result is dropped when no callback is set.
		if (result.getCode() == 0 && presenter.callback != null) {
			MomentModel model = JSON.parseObject(result.getData(), MomentModel.class);
			presenter.callback.onFirstMomentPublished(model);
		}
	}

}
