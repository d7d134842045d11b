/*
 * Handles the server reply to a report request from AccusationActivity. The body is parsed into a
 * MessageResult. A non-zero code shows the server's message and leaves the screen open, while code
 * 0 shows a success toast and closes it. A transport failure shows the network error string.
 */
package com.pellezo.me.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.MessageResult;

class AccusationRequestCallback extends RequestCallBack<String> {
    final AccusationActivity activity;

    AccusationRequestCallback(AccusationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        MessageResult result = MessageResult.parse(responseInfo.result);
        if (result.getCode() != 0) {
            UIHelper.toastMessage(activity.mContext, result.getMsg());
        } else {
            UIHelper.toastMessage(activity.mContext, "举报成功");
            activity.finish();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        UIHelper.toastMessage(activity.mContext, R.string.network_anomaly);
    }
}
