/*
 * Handles the reply to closing the shop moment and is created from the delete confirmation
 * listener. Code 0 toasts success, returns RESULT_OK with the activity's deleteData under
 * delete_data, then finishes the activity; any other code shows the server message.
 */
package com.pellezo.me.activity;

import android.app.Activity;
import android.content.Intent;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.AppManager;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.MessageResult;

class ShopDeleteCallback extends RequestCallBack<String> {
    final DeleteMomentConfirmListener owner;

    ShopDeleteCallback(DeleteMomentConfirmListener owner) {
		super();

		this.owner = owner;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		UIHelper.toastMessage(owner.activity.context, R.string.network_anomaly);
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		MessageResult message = MessageResult.parse(arg0.result);
		if (message.getCode() != 0) {
			UIHelper.toastMessage(owner.activity.context,
					message.getMsg());
		} else {
			UIHelper.toastMessage(owner.activity.context, "身边店关闭成功");

			Intent intent = new Intent();
			intent.putExtra("delete_data", owner.activity.deleteData);

			// The result must be set before finishing, since the calling screen receives it when
			// this activity closes.
			owner.activity.setResult(Activity.RESULT_OK, intent);

			// 关闭Activity
			AppManager.getAppManager().finishActivity(owner.activity.context);
		}

	}
}
