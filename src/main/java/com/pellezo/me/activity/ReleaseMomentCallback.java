/*
 * Handles the server reply to publishing a moment. Every outcome hides the loading indicator and
 * deletes the saved thumbnails. Network failures and non-zero codes only toast and keep the screen
 * open. On code 0 the screen closes after one of three steps: setting result 144 when thingAround
 * is set, toasting the server message when no points were earned, or broadcasting the released
 * moment data.
 */
package com.pellezo.me.activity;

import android.content.Intent;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.AppManager;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.MessageResult;
import com.pellezo.me.domain.MomentModel;

class ReleaseMomentCallback extends RequestCallBack<String> {
    final MomentReleaseActivity activity;

    ReleaseMomentCallback(MomentReleaseActivity activity1) {
        super();
        this.activity = activity1;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFailure(HttpException e, String s) {
        this.activity.deleteThumbnails();
        UIHelper.hideLoading();
        UIHelper.toastMessage(this.activity.mContext, R.string.network_anomaly);
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        UIHelper.hideLoading();
        MessageResult messageResult = MessageResult.parse(info.result);
        // A non-zero code keeps the screen open, so the user can retry after reading the server
        // message.
        if (messageResult.getCode() != 0) {
            this.activity.deleteThumbnails();
            UIHelper.toastMessage(this.activity.mContext, messageResult.getMsg());
        } else {
            this.activity.deleteThumbnails();
            if (this.activity.thingAround) {
                this.activity.setResult(144);
            } else if (MomentModel.parse(messageResult.getData()).getGetPoints() <= 0) {
                UIHelper.toastMessage(this.activity.mContext, messageResult.getMsg());
            } else {
                Intent intent = new Intent();
                intent.setAction("action_pellezo_receive_release");
                intent.putExtra("Key", 1);
                // The broadcast carries Key 1 and the raw result data under moment_release for
                // whatever receiver listens for this action.
                intent.putExtra("moment_release", messageResult.getData());
                this.activity.mContext.sendBroadcast(intent);
            }
            // This runs on every code-0 path, including the thingAround one after setResult.
            AppManager.getAppManager().finishActivity(this.activity.mContext);
        }
    }
}
