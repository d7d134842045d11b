/*
 * Handles the reply to posting a comment and hides the loading dialog. On success it closes the
 * keyboard and comment bar, reloads the comments and refreshes the moment for send types 0 and 2.
 * It then shows a reward dialog when points were earned, or the server message otherwise.
 */
package com.pellezo.me.activity;

import android.view.View;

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
 * 创建评论回调
 */
class CommentCallBack extends RequestCallBack<String> {
	final MomentDetailsActivity activity;

	CommentCallBack(MomentDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {

		UIHelper.hideLoading();
		UIHelper.toastMessage(activity.context, R.string.network_anomaly);
		// canComment is reset on failure, on an error code and after a handled success, so the
		// user can send again.
		activity.canComment = true;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		UIHelper.hideLoading();
		MessageResult result = MessageResult.parse(responseInfo.result);
		if (result.getCode() != 0) {
			UIHelper.toastMessage(activity.context, result.getMsg());
			activity.canComment = true;
		} else {
			activity.inputMethodManager.hideSoftInputFromWindow(activity.commentInput.getWindowToken(), 0);
			activity.commentLayout.setVisibility(View.GONE);
			activity.loadComments();
			if(activity.sendType==0){
				activity.refreshMoment();
			}else if(activity.sendType==2){
				activity.refreshMoment();
			}

			// The result data is parsed as the reward model; a null model or zero points falls
			// through to the plain message toast.
			activity.integralModel = JSON.parseObject(result.getData(), ComentIntegralModel.class);
			if (activity.integralModel != null && activity.integralModel.getGetPoints() > 0) {
				// The money value arrives as a string and is parsed to a double for the dialog.
				new RewardDialog(activity.context, RewardDialog.EnumBusinessType.CommentMoment, activity.integralModel.getGetPoints(), Double.parseDouble(activity.integralModel.getGetMoney()), activity.integralModel.getStoreId(), activity.integralModel.getStoredLogo(), activity.integralModel.getStoreName(), activity.integralModel.getIsStoreNearby()).show();
			}else{
				UIHelper.toastMessage(activity.context, result.getMsg());
			}

			activity.canComment = true;
		}

	}
}
