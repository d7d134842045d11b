/*
 * Handles the response to a delete request from the shop detail screen. A network failure or a
 * nonzero server code produces a toast, while code 0 refreshes both the detail and the comment
 * list before confirming the deletion.
 */
package com.pellezo.me.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.MessageResult;

class DeleteMomentCallback extends RequestCallBack<String> {
    final ShopdetailActivity activity;

    DeleteMomentCallback(ShopdetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException ex, String message) {
        UIHelper.toastMessage(activity.context, R.string.network_anomaly);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        MessageResult messageResult = MessageResult.parse(responseInfo.result);

        // Any nonzero code counts as a rejection, and the server's message is shown unchanged.
        if (messageResult.getCode() != 0) {
            UIHelper.toastMessage(activity.context, messageResult.getMsg());
        } else {
            activity.refreshDetail();
            activity.refreshComments();
            UIHelper.toastMessage(activity.context, R.string.delete_success);
        }
    }
}
