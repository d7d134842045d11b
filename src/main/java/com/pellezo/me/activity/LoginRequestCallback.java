/*
 * Handles the login request reply. The login button is disabled from start until a reply arrives,
 * so further taps cannot queue duplicate requests. Code 0 stores the parsed user as the session
 * and moves on to syncInitData. Errors hide the loading indicator and show a message.
 */
package com.pellezo.me.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.database.dao.DbOperations;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.domain.MessageResult;
import com.pellezo.me.domain.UserModel;

class LoginRequestCallback extends RequestCallBack<String> {
    final LoginActivity activity;

    LoginRequestCallback(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.loginButton.setEnabled(false);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.loginButton.setEnabled(true);
        MessageResult result = MessageResult.parse(responseInfo.result);
        if (result.getCode() != 0) {
            UIHelper.hideLoading();
            UIHelper.toastMessage(activity.mContext, result.getMsg());
        } else {
            MyApplication.sharedLogin(UserModel.parse(result.getData()));
            // The loading indicator is not hidden on this path.
            activity.syncInitData();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // A network failure clears every local database table before reporting the error.
        DbOperations.deleteAll();
        UIHelper.hideLoading();
        activity.loginButton.setEnabled(true);
        UIHelper.toastMessage(activity.mContext, R.string.network_anomaly);
    }
}
