/*
 * Handles the server reply to the add-message request sent by ServiceHandle.addMessage: a
 * transport failure logs the localized network error string, and a reply parsed as a MessageResult
 * logs success for code 0 and failure for any other code.
 */
package com.pellezo.me.common;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.me.R;
import com.pellezo.me.domain.MessageResult;

final class AddMessageCallBack extends RequestCallBack<String> {
    @Override
    public void onFailure(HttpException e, String s) {
        Log.e(ServiceHandle.TAG,
                MyApplication.getInstance().getResources().getString(R.string.network_anomaly));
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        MessageResult msgResult = MessageResult.parse(responseInfo.result);
        if (msgResult.getCode() != 0) {
            Log.e(ServiceHandle.TAG, "消息保存失败！");
        } else {
            Log.i(ServiceHandle.TAG, "消息保存成功！");
        }
    }
}
