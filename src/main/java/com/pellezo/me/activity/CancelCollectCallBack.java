/*
 * Handles the reply to an uncollect request: a network failure or a non-zero result code only
 * shows a toast, while code 0 clears the moment's collection id, swaps the star back to its
 * outline icon and sets isCollected to false.
 */
package com.pellezo.me.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.MessageResult;

/**
 * 取消收藏回调
 */
class CancelCollectCallBack extends RequestCallBack<String> {
	final MomentDetailsActivity activity;

	CancelCollectCallBack(MomentDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		UIHelper.toastMessage(activity.context, R.string.network_anomaly);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		MessageResult result = MessageResult.parse(responseInfo.result);
		if (result.getCode() != 0) {
			UIHelper.toastMessage(activity.context, result.getMsg());

		} else {
			// An empty collection id is the value the details callback reads as not collected.
			MomentDetailsActivity.moment.setCollectionId("");
			activity.collectMenuItem.setIcon(R.mipmap.ic_star_border_white_24dp);
			UIHelper.toastMessage(activity.context, "取消收藏成功");
			activity.isCollected=false;
		}
	}
}
