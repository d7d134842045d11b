/*
 * Handles the reply to a landmark release upload. Every outcome deletes the thumbnails the
 * activity wrote for the upload. The loading indicator is hidden on both success and failure. Only
 * code 0 returns the result to the caller and closes the screen.
 */
package com.pellezo.me.activity;

import android.app.Activity;
import android.content.Intent;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.AppManager;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.MessageResult;

class LandmarkReleaseRequestCallback extends RequestCallBack<String> {
    final LandmarkReleaseActivity activity;

    LandmarkReleaseRequestCallback(LandmarkReleaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        UIHelper.hideLoading();
        MessageResult result = MessageResult.parse(responseInfo.result);
        if (result.getCode() != 0) {
            activity.deleteThumbnails();
            UIHelper.toastMessage(activity.mContext, result.getMsg());
        } else {
            activity.deleteThumbnails();
            Intent intent = new Intent();
            // The caller reads the server data under landmark_release and the message under
            // landmark_release_message from this intent, delivered with RESULT_OK.
            intent.putExtra("landmark_release", result.getData());
            intent.putExtra("landmark_release_message", result.getMsg());
            activity.setResult(Activity.RESULT_OK, intent);
            // setResult has to run before the activity is finished, or the caller would not
            // receive the result intent.
            AppManager.getAppManager().finishActivity(activity.mContext);
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.deleteThumbnails();
        UIHelper.hideLoading();
        UIHelper.toastMessage(activity.mContext, R.string.network_anomaly);
    }
}
