/*
 * Finishes a praise request. The praise button is made clickable again and loading is hidden on
 * both failure and reply, and a nonzero code shows the server message. On code 0 the activity is
 * marked praised and, if a moment is loaded, its up count is raised locally, comments and moment
 * are reloaded, and a reward dialog appears when points were granted.
 */
package com.pellezo.me.activity;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.ComentIntegralModel;
import com.pellezo.me.domain.MessageResult;
import com.pellezo.me.view.RewardDialog;
import com.pellezo.me.view.RewardDialog.EnumBusinessType;

class PraiseCallback extends RequestCallBack<String> {
    final ShopdetailActivity activity;

    PraiseCallback(ShopdetailActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		UIHelper.hideLoading();
		activity.praiseButton.setClickable(true);
		UIHelper.toastMessage(activity.context, R.string.network_anomaly);
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		MessageResult message = MessageResult.parse(arg0.result);
		UIHelper.hideLoading();
		activity.praiseButton.setClickable(true);
		if (message.getCode() != 0) {
			UIHelper.toastMessage(activity.context,
					message.getMsg());

		} else {
			activity.praised = true;

			if (ShopdetailActivity.moment != null) {
				// The count is raised locally so the label shows it without waiting for a reload;
				// an up count of 4 becomes 赞5.
				ShopdetailActivity.moment.setUpCount(ShopdetailActivity.moment.getUpCount() + 1);
				activity.praiseButton.setText("赞" + ShopdetailActivity.moment.getUpCount());

				activity.refreshComments();

				activity.refreshMoment();

				activity.integralModel = JSON
						.parseObject(
								message.getData(),
								ComentIntegralModel.class);

				// Unlike the comment callback, no toast is shown when no points were granted.
				if (activity.integralModel
						.getGetPoints() > 0) {
					RewardDialog rd = new RewardDialog(
							activity.context, EnumBusinessType.PraiseLandmark,
							activity.integralModel.getGetPoints(),
							Double.parseDouble(activity.integralModel
									.getGetMoney()),
							activity.integralModel.getStoreId(),
							activity.integralModel.getStoredLogo(),
							activity.integralModel.getStoreName(),
							activity.integralModel.getIsStoreNearby());

					rd.show();
				}
			}

		}

	}
}
