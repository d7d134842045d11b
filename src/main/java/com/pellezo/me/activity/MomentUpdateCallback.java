/*
 * Refreshes the shared static moment from a server reply and updates only the praise and comment
 * counts on the buttons, leaving the pager and comment list alone. Failure only toasts, and no
 * loading dialog is involved.
 */
package com.pellezo.me.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.MomentAppendsModel;
import com.pellezo.me.domain.MomentModel;

class MomentUpdateCallback extends RequestCallBack<String> {
    final ShopdetailActivity activity;

    MomentUpdateCallback(ShopdetailActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		UIHelper.toastMessage(activity.context, R.string.network_anomaly);
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		try {
			ShopdetailActivity.moment = MomentModel.parse(arg0.result);

			// The original post is again put at index 0, matching the append layout the pager was
			// built on.
			ShopdetailActivity.moment.getMomentAppends().add(0,
					new MomentAppendsModel(ShopdetailActivity.moment.getPicFiles(),
							ShopdetailActivity.moment.getThunbernailPicFiles(),
							ShopdetailActivity.moment.getMomentContent(), ShopdetailActivity.moment.getCreateTime()));

			if (ShopdetailActivity.moment.getUpCount() < 1) {
				activity.praiseButton.setText("赞");
			} else {
				activity.praiseButton.setText("赞"
						+ ShopdetailActivity.moment.getUpCount());
			}

			// Zero or negative counts show plain 评论; three comments show 评论3.
			if (ShopdetailActivity.moment.getCommentCount() <= 0) {
				activity.commentButton.setText("评论");
			} else {
				activity.commentButton.setText("评论"
						+ ShopdetailActivity.moment.getCommentCount());
			}
		} catch (Exception e) {
		}

	}
}
