/*
 * Handles the reply to the landmark delete request sent by LandmarkDeleteListener. A network
 * failure shows the network-anomaly toast. A non-zero result code shows the server message and
 * keeps the details screen open. Code 0 confirms the deletion with a toast and finishes
 * LandmarkDetailsActivity.
 */
package com.pellezo.me.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.MessageResult;

class LandmarkDeleteCallback extends RequestCallBack<String> {
    final LandmarkDeleteListener owner;

    LandmarkDeleteCallback(LandmarkDeleteListener landmarkDeleteListener) {
        this.owner = landmarkDeleteListener;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        UIHelper.toastMessage(this.owner.activity.mContext, R.string.network_anomaly);
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        MessageResult messageResult = MessageResult.parse(response.result);
        if (messageResult.getCode() != 0) {
            UIHelper.toastMessage(this.owner.activity.mContext, messageResult.getMsg());
            return;
        }
        UIHelper.toastMessage(this.owner.activity.mContext, "地盘信息删除成功");
        this.owner.activity.finish();
    }
}
