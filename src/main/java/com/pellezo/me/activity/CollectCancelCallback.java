/*
 * Handles the server reply to removing the moment from the collection, mirroring the add callback:
 * code 0 clears the stored id, restores the white outline star, toasts and sets collected to
 * false; any other code just shows the server's message.
 */
package com.pellezo.me.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.MessageResult;

class CollectCancelCallback extends RequestCallBack<String> {
    final ShopdetailActivity activity;

    CollectCancelCallback(ShopdetailActivity activity) {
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
			// The empty string is what MomentDetailCallback treats as not collected.
			ShopdetailActivity.moment.setCollectionId("");

			activity.collectMenuItem.setIcon(R.mipmap.ic_star_border_white_24dp);

			UIHelper.toastMessage(activity.context, "取消收藏成功");

			activity.collected = false;
		}

	}
}
