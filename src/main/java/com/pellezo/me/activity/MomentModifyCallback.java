/*
 * Finishes a moment edit submitted from UpdataMomentActivity; every outcome calls onSubmitDone and
 * hides the loading indicator. On code 0 the data string is parsed into a ComentIntegralModel kept
 * on the activity. The same string and the message are then returned as the moment_modify and
 * moment_modify_message extras under RESULT_OK, and the activity finishes. Non-zero codes and
 * network failures only toast.
 */
package com.pellezo.me.activity;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.ComentIntegralModel;
import com.pellezo.me.domain.MessageResult;

class MomentModifyCallback extends RequestCallBack<String> {
    final UpdataMomentActivity activity;

    MomentModifyCallback(UpdataMomentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        UIHelper.hideLoading();
        MessageResult messageResult = MessageResult.parse(response.result);
        if (messageResult.getCode() != 0) {
            activity.onSubmitDone();
            UIHelper.toastMessage(activity.mContext, messageResult.getMsg());
        } else {
            // integralModel is assigned before onSubmitDone runs, so that method already sees the
            // parsed value.
            activity.integralModel = JSON.parseObject(messageResult.getData(), ComentIntegralModel.class);
            activity.onSubmitDone();
            Intent data = new Intent();
            data.putExtra("moment_modify", messageResult.getData());
            data.putExtra("moment_modify_message", messageResult.getMsg());
            // As with any result, setResult has to precede finish for the extras to reach the
            // caller.
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.onSubmitDone();
        UIHelper.hideLoading();
        UIHelper.toastMessage(activity.mContext, R.string.network_anomaly);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
