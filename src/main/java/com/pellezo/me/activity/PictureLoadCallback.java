/*
 * Handles one page of pictures. The response is parsed into the activity's picture model, page 1
 * replaces the list, later pages append to it, and the adapter is notified. On every outcome the
 * loading dialog and the pull-to-refresh indicator are stopped, and errors are only logged.
 */
package com.pellezo.me.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.domain.PictureListModel;

class PictureLoadCallback extends RequestCallBack<String> {
    final PictureActivity activity;

    PictureLoadCallback(PictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException ex, String message) {
        activity.refreshView.onRefreshComplete();
        UIHelper.hideLoading();
        MyLog.e(activity.tag, message);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {

        try {
            activity.pictureListModel = PictureListModel.parse(responseInfo.result);

            // Page index 1 means a fresh load, so old items are dropped. For any other page, for
            // example page 2, the new items are added after those already shown.
            if (activity.pageIndex == 1) {
                activity.pictures.clear();
            }

            activity.pictures.addAll(activity.pictureListModel.getData());
            activity.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            MyLog.e(activity.tag, e.getMessage());
        } finally {
            UIHelper.hideLoading();
            activity.refreshView.onRefreshComplete();
        }
    }
}
