/*
 * Handles the reply to AuthActivity's payment-order request. On code 0 it parses the data into a
 * PayModel stored on the activity and passes its pay info to the activity's ali object to start
 * payment. Both outcomes make the auth button clickable again.
 */
package com.pellezo.me.activity;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.me.domain.MessageResult;
import com.pellezo.me.domain.PayModel;

class PayCallback extends RequestCallBack<String> {
    final AuthActivity activity;

    PayCallback(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.authButton.setClickable(true);
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        try{
            if (response.result != null) {
                MessageResult messageResult = JSON.parseObject(response.result, MessageResult.class);
                if (messageResult.getCode() == 0) {
                    activity.payment = JSON.parseObject(messageResult.getData(), PayModel.class);
                    activity.ali.pay(activity.payment.getPayInfo());
                }
            }
        }catch (Exception ex){

        }finally {
            // finally restores the button even when the code is non-zero, the body is null or
            // parsing throws.
            activity.authButton.setClickable(true);
        }
    }
}
