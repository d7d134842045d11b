/*
 * Handles the server reply to adding the shown moment to the user's collection: a nonzero code
 * only shows the server's message, and network failure shows a generic toast; code 0 updates the
 * shared moment, star icon and collected flag.
 */
package com.pellezo.me.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.MessageResult;

class CollectAddCallback extends RequestCallBack<String> {
    final ShopdetailActivity activity;

    CollectAddCallback(ShopdetailActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		UIHelper.toastMessage(activity.context, R.string.network_anomaly);
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		MessageResult message = MessageResult.parse(arg0.result);
		if (message.getCode() != 0) {
			UIHelper.toastMessage(activity.context,
					message.getMsg());
		} else {
			// A non-empty id is what MomentDetailCallback reads as collected on its next load.
			ShopdetailActivity.moment.setCollectionId(message.getData());

			activity.collectMenuItem.setIcon(R.mipmap.ic_star_yellow_24dp);

			UIHelper.toastMessage(activity.context, "收藏成功");

			activity.collected = true;
		}

	}
}
