/*
 * Finishes a landmark edit submitted from UpdataLandmarkActivity; every outcome calls onSubmitDone
 * and hides the loading indicator. On code 0 it returns RESULT_OK with the server's data and
 * message as the landmark_modify and landmark_modify_message extras, then closes the activity. A
 * non-zero code or a network failure only toasts, leaving the activity open.
 */
package com.pellezo.me.activity;

import android.app.Activity;
import android.content.Intent;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.MessageResult;

class LandmarkModifyCallback extends RequestCallBack<String> {
    final UpdataLandmarkActivity activity;

    LandmarkModifyCallback(UpdataLandmarkActivity activity) {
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
            activity.onSubmitDone();
            Intent data = new Intent();
            data.putExtra("landmark_modify", messageResult.getData());
            data.putExtra("landmark_modify_message", messageResult.getMsg());
            // setResult must come before finish, or the caller's onActivityResult would not
            // receive these extras.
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
