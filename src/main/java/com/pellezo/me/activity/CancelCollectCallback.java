/*
 * Handles the server reply to an un-collect request for the moment in the picture viewer. A
 * network failure or a non-zero result code only toasts a message. On code 0 it clears the
 * moment's collection id, switches the star to its outline icon, toasts success and marks the
 * activity as not collected.
 */
package com.pellezo.me.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.MessageResult;

class CancelCollectCallback extends RequestCallBack<String> {
    final MommentPicActivity activity;

    CancelCollectCallback(MommentPicActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        UIHelper.toastMessage(this.activity.context, R.string.network_anomaly);
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        MessageResult messageResult = MessageResult.parse(info.result);
        // Any non-zero code leaves the star icon and isCollected as they were, so the UI still
        // shows the collected state.
        if (messageResult.getCode() != 0) {
            UIHelper.toastMessage(this.activity.context, messageResult.getMsg());
            return;
        }
        // The empty id pairs with isCollected false; CollectCallback sets both back.
        this.activity.moment.setCollectionId("");
        this.activity.collectImage.setImageResource(R.mipmap.ic_star_border_white_24dp);
        UIHelper.toastMessage(this.activity.context, "取消收藏成功");
        this.activity.isCollected = false;
    }
}
