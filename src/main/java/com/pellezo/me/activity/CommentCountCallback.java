/*
 * Refreshes the comment count of the moment shown in the picture viewer from a server reply. Both
 * outcomes hide the loading indicator. Failure toasts a network message, and success parses the
 * reply as a moment, stores its comment count on the activity's moment and shows it in the count
 * label.
 */
package com.pellezo.me.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.MomentModel;

class CommentCountCallback extends RequestCallBack<String> {
    final MommentPicActivity activity;

    CommentCountCallback(MommentPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFailure(HttpException e, String s) {
        UIHelper.hideLoading();
        UIHelper.toastMessage(this.activity.context, R.string.network_anomaly);
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        UIHelper.hideLoading();
        // A failed parse is swallowed, leaving the previous count and label untouched.
        try {
            this.activity.moment.setCommentCount(MomentModel.parse(info.result).getCommentCount());
            // Zero or negative counts both display as "0", so a negative value never reaches the
            // label.
            if (this.activity.moment.getCommentCount() <= 0) {
                this.activity.commentCountText.setText("0");
            } else {
                this.activity.commentCountText.setText(this.activity.moment.getCommentCount() + "");
            }
        } catch (Exception e) {
        }
    }
}
