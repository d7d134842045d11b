/*
 * Handles the server reply to a collect request for the moment in the picture viewer. It is the
 * mirror of the cancel callback: failures and non-zero codes only toast, and code 0 stores the new
 * collection id, shows the yellow star, toasts success and marks the activity as collected.
 */
package com.pellezo.me.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.MessageResult;

class CollectCallback extends RequestCallBack<String> {
    final MommentPicActivity activity;

    CollectCallback(MommentPicActivity activity) {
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
        if (messageResult.getCode() != 0) {
            UIHelper.toastMessage(this.activity.context, messageResult.getMsg());
            return;
        }
        // The result data is kept as the collection id, which the cancel callback later clears to
        // an empty string.
        this.activity.moment.setCollectionId(messageResult.getData());
        this.activity.collectImage.setImageResource(R.mipmap.ic_star_yellow_small_18dp);
        UIHelper.toastMessage(this.activity.context, "收藏成功");
        this.activity.isCollected = true;
    }
}
