package com.pellezo.me.marker;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.me.domain.MessageResult;

/**
 * Handles the unread-count response and passes the number to the callback.
 */
class UnreadCountCallBack extends RequestCallBack<String> {
	final RecommendManager presenter;

	UnreadCountCallBack(RecommendManager presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onFailure(HttpException error, String msg) {

	}

	@Override
	public void onSuccess(ResponseInfo<String> info) {
		MessageResult result = MessageResult.parse(info.result);
		if (result.getCode() == 0 && presenter.callback != null) {
			// Data must be integer text, so "3" gives 3. Anything else throws
			// NumberFormatException.
			int count = Integer.parseInt(result.getData());
			presenter.callback.onUnreadCountLoaded(count);
		}
	}

}
