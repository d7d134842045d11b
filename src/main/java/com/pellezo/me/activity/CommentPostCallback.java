/*
 * Finishes a comment post for the detail screen. A network failure or a nonzero server code toasts
 * and lets the user comment again. Success hides the keyboard and comment box, reloads comments,
 * reloads the moment for some comment types, then parses reward data from the reply and shows
 * either a reward dialog or the server message.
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
import com.pellezo.me.view.RewardDialog.EnumBusinessType;

class CommentPostCallback extends RequestCallBack<String> {
    final ShopdetailActivity activity;

    CommentPostCallback(ShopdetailActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		UIHelper.hideLoading();

		UIHelper.toastMessage(activity.context, R.string.network_anomaly);

		// canComment becomes true again here, after a nonzero server code and after a successful post.
		activity.canComment = true;
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		MessageResult message = MessageResult.parse(arg0.result);
		UIHelper.hideLoading();
		if (message.getCode() != 0) {
			UIHelper.toastMessage(activity.context, message.getMsg());
			activity.canComment = true;
		} else {
			activity.inputMethodManager.hideSoftInputFromWindow(activity.commentEdit
					.getWindowToken(), 0);
			activity.commentLayout.setVisibility(View.GONE);

			activity.refreshComments();

			// Types 0 and 2 both call refreshMoment; any other commentType leaves the moment as it
			// is, while the comment list is still refreshed.
			if (activity.commentType == 0) {
				activity.refreshMoment();
			} else if (activity.commentType == 2) {
				activity.refreshMoment();
			}
			activity.integralModel = JSON
					.parseObject(
							message.getData(),
							ComentIntegralModel.class);

			// A dialog appears only when the parsed model exists and grants points; getPoints of 0
			// falls through to a plain toast, and getMoney is a string parsed as a double.
			if (activity.integralModel != null && activity.integralModel
					.getGetPoints() > 0) {
				RewardDialog rd = new RewardDialog(
						activity.context, EnumBusinessType.CommentLandmark,
						activity.integralModel.getGetPoints(),
						Double.parseDouble(activity.integralModel
								.getGetMoney()),
						activity.integralModel.getStoreId(),
						activity.integralModel.getStoredLogo(),
						activity.integralModel.getStoreName(),
						activity.integralModel.getIsStoreNearby());

				rd.show();
			} else {
				UIHelper.toastMessage(activity.context,
						message.getMsg());
			}

			activity.canComment = true;

		}

	}
}
