/*
 * Handles the reply to a praise request, and the praise view becomes clickable again on both
 * failure and success. On code 0 it marks the moment praised, raises the local count, reloads the
 * comments and the moment, and shows a reward dialog when points were earned.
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

/**
 * 点赞回调
 */
class PraiseCallBack extends RequestCallBack<String> {
	final MomentDetailsActivity activity;

	PraiseCallBack(MomentDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.praiseView.setClickable(true);
		UIHelper.hideLoading();
		UIHelper.toastMessage(activity.context, R.string.network_anomaly);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		UIHelper.hideLoading();
		MessageResult result = MessageResult.parse(responseInfo.result);
		activity.praiseView.setClickable(true);
		if (result.getCode() != 0) {
			UIHelper.toastMessage(activity.context, result.getMsg());
		} else {
			activity.isPraised = true;
			if (MomentDetailsActivity.moment != null) {
				// The count is raised locally rather than reread, so a count of 3 is shown as 赞4.
				MomentDetailsActivity.moment.setUpCount(MomentDetailsActivity.moment.getUpCount() + 1);
				activity.praiseView.setText("赞" + MomentDetailsActivity.moment.getUpCount());
				activity.loadComments();
				activity.refreshMoment();
				// The result data is parsed into the shared integralModel; the dialog receives the
				// points, the money parsed to a double, and the store details.
				activity.integralModel = JSON.parseObject(result.getData(), ComentIntegralModel.class);
				if (activity.integralModel.getGetPoints() > 0) {
					new RewardDialog(activity.context, RewardDialog.EnumBusinessType.PraiseMoment, activity.integralModel.getGetPoints(), Double.parseDouble(activity.integralModel.getGetMoney()), activity.integralModel.getStoreId(), activity.integralModel.getStoredLogo(), activity.integralModel.getStoreName(), activity.integralModel.getIsStoreNearby()).show();
				}
			}
		}
	}
}
