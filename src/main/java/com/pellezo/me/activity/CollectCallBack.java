/*
 * Handles the reply to a collect request: failures and non-zero codes just show a toast, and code
 * 0 stores the returned data as the collection id, shows the yellow star and sets isCollected.
 */
package com.pellezo.me.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.MessageResult;

/**
 * 收藏回调
 */
class CollectCallBack extends RequestCallBack<String> {
	final MomentDetailsActivity activity;

	CollectCallBack(MomentDetailsActivity activity) {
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
			// A non-empty collection id is the same condition the details callback uses to treat a
			// moment as collected.
			MomentDetailsActivity.moment.setCollectionId(result.getData());
			activity.collectMenuItem.setIcon(R.mipmap.ic_star_yellow_24dp);
			UIHelper.toastMessage(activity.context, "收藏成功");
			activity.isCollected=true;
		}
	}
}
