/*
 * Handles the reply to a moment delete for the details activity.
 */
package com.pellezo.me.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.MessageResult;

class MomentDeleteRequestCallback extends RequestCallBack<String> {
    final MomentDetailsActivity activity;

    MomentDeleteRequestCallback(MomentDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        UIHelper.toastMessage(activity.context,
                R.string.network_anomaly);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        MessageResult r = MessageResult.parse(responseInfo.result);
        // On code 0 the loading indicator is dismissed, the activity closes through
        // finishAfterDelete and a success toast is shown; otherwise the server message is shown.
        if (r.getCode() != 0) {
            UIHelper.toastMessage(activity.context, r.getMsg());
        } else {
            activity.dismissLoading();
            activity.finishAfterDelete();
            UIHelper.toastMessage(activity.context,
                    R.string.delete_success);
        }
    }
}
