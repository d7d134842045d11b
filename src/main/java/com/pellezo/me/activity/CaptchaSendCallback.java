/*
 * Handles the reply to CashActivity's verification-code request. A network failure stops the
 * activity's countdown and toasts a network error. A non-zero code toasts the server message. Code
 * 0 toasts a success note and, when the data field is non-empty, shows that data in a second
 * toast.
 */
package com.pellezo.me.activity;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.MessageResult;

import java.text.MessageFormat;

class CaptchaSendCallback extends RequestCallBack<String> {
    final CashActivity activity;

    CaptchaSendCallback(CashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.countDownTimer.cancel();
        // cancel on its own does not call onFinish, so it is invoked directly to re-enable the
        // get-code button and restore its label at once.
        activity.countDownTimer.onFinish();
        UIHelper.toastMessage(activity.mContext, R.string.network_anomaly);
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        try {
            MessageResult messageResult = MessageResult.parse(response.result);
            // Parse errors fall into the catch below and show no toast.
            if (messageResult.getCode() != 0) {
                UIHelper.toastMessage(activity.mContext, messageResult.getMsg());
            } else {
                UIHelper.toastMessage(activity.mContext, "发送成功");
                if (!TextUtils.isEmpty(messageResult.getData())) {
                    UIHelper.toastMessage(activity.mContext, MessageFormat.format("验证码为:{0}", messageResult.getData()));
                }
            }
        } catch (Exception ex) {

        }
    }
}
