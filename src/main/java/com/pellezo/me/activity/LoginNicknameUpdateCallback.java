/*
 * Handles the reply to a nickname update. On code 0 the nickname captured when the request was
 * made is written to the in-memory user and to shared storage, then the main screen opens and the
 * login screen closes. Other codes show the server message and keep the login screen.
 */
package com.pellezo.me.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.domain.MessageResult;

class LoginNicknameUpdateCallback extends RequestCallBack<String> {
    final LoginActivity activity;
    final String nickname;

    LoginNicknameUpdateCallback(LoginActivity activity, String nickname) {
        super();
        this.activity = activity;
        this.nickname = nickname;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        MessageResult result = MessageResult.parse(responseInfo.result);
        if (result.getCode() != 0) {
            UIHelper.toastMessage(activity.mContext, result.getMsg());
        } else {
            // The name comes from the constructor argument, not from the reply, so it must be the
            // same value that was sent.
            MyApplication.getUser_2().setNickName(nickname);

            MyApplication.sharedPut("shared_user_nickname", nickname);

            UIHelper.startActivity(activity.mContext, MainActivity.class);
            activity.finish();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        UIHelper.toastMessage(activity.mContext, R.string.network_anomaly);
    }
}
