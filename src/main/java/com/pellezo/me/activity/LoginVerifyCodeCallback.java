/*
 * Handles the reply to a verification code request. Code 0 confirms sending and moves focus to the
 * code field. If the reply also carries data, that data is shown in a toast as the code. A network
 * failure stops the resend countdown.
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

class LoginVerifyCodeCallback extends RequestCallBack<String> {
    final LoginActivity activity;

    LoginVerifyCodeCallback(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        MessageResult result = MessageResult.parse(responseInfo.result);
        if (result.getCode() != 0) {
            UIHelper.toastMessage(activity.mContext, result.getMsg());
        } else {
            UIHelper.toastMessage(activity.mContext, "发送成功");

            // The focus flags are set before requestFocus, which has no effect on a view that is
            // not focusable.
            activity.verifyCodeEdit.setFocusable(true);
            activity.verifyCodeEdit.setFocusableInTouchMode(true);
            activity.verifyCodeEdit.requestFocus();

            if (!TextUtils.isEmpty(result.getData())) {
                UIHelper.toastMessage(activity.mContext, MessageFormat.format("验证码为:{0}", result.getData()));
            }
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.countDownTimer.cancel();
        // CountDownTimer.cancel does not call onFinish, so it is called directly to restore the
        // button label and enable it at once.
        activity.countDownTimer.onFinish();
        UIHelper.toastMessage(activity.mContext, R.string.network_anomaly);
    }
}
