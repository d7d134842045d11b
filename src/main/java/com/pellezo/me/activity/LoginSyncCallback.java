/*
 * Applies the initial data sync after login. A code 0 reply wipes the local database and refills
 * it with builds, collections and friends, and records the builds timestamp in shared storage. Any
 * other code leaves local data untouched. Success, an error code and a network failure all
 * continue to checkUserProfile, so a failed sync does not stop the login flow.
 */
package com.pellezo.me.activity;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.database.dao.DbOperations;
import com.pellezo.database.domain.Friend;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.domain.MessageResult;
import com.pellezo.me.domain.SyncDataModel;

import java.util.List;

class LoginSyncCallback extends RequestCallBack<String> {
    final LoginActivity activity;

    LoginSyncCallback(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        MessageResult result = MessageResult.parse(responseInfo.result);
        if (result.getCode() == 0) {
            // Clearing first makes this reply the whole local state rather than merging it with
            // older rows.
            DbOperations.deleteAll();
            SyncDataModel data = SyncDataModel.parse(result.getData());
            MyApplication.sharedPut("sync_build_timestamp", data.getBuilds().getTimeStamp());
            DbOperations.replaceBuilds(data.getBuilds().getList());
            DbOperations.replaceCollections(data.getCollections());

            List<Friend> friends = data.getFriends();
            for (Friend e : friends) {
                // Friends with no photo path keep an empty name; otherwise the name is the part
                // after the last slash, e.g. img/u/42.png gives 42.png.
                String name = "";
                String path = e.getPhoto();
                if (!TextUtils.isEmpty(path)) {
                    name = path.substring(path.lastIndexOf('/') + 1);
                }
                MyLog.i(LoginActivity.TAG, path);
                e.setPhotoName(name);
            }
            DbOperations.replaceFriends(friends);
        }
        activity.checkUserProfile();
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.checkUserProfile();
        UIHelper.toastMessage(activity.mContext, R.string.network_anomaly);
    }
}
