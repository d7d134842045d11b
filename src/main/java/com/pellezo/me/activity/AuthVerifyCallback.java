/*
 * Handles the server reply to AuthActivity's status check. Only a parsed MessageResult with code 0
 * changes anything: it relabels the auth button, recolors the card to AuthActivity.BLUE_COLOR,
 * clears canAuth and sets hasResult on the shared activity.
 */
package com.pellezo.me.activity;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.me.domain.MessageResult;

class AuthVerifyCallback extends RequestCallBack<String> {
    final AuthActivity activity;

    AuthVerifyCallback(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {

    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        try {
            if (response.result != null) {
                MessageResult messageResult = JSON.parseObject(response.result, MessageResult.class);
                // Any other code, a null body or a parse exception leaves the activity's UI and
                // flags exactly as they were.
                if (messageResult.getCode() == 0) {
                    activity.authButton.setText("已认证");
                    activity.cardView.setCardBackgroundColor(AuthActivity.BLUE_COLOR);
                    activity.canAuth = false;
                    activity.hasResult = true;
                }
            }
        } catch (Exception ex) {

        }
    }
}
