/*
 * Listener for the end of a cloud search started by the master activity; on success it writes a
 * log line and takes no other action on the returned models.
 */
package com.pellezo.me.activity;

import com.pellezo.framework.utils.CloudSearchEx.OnCloudSearchExListener;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.me.map.CloudDataModel;

import java.util.List;

class CloudSearchCallback implements OnCloudSearchExListener {
    final MasterActivity activity;

    CloudSearchCallback(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<CloudDataModel> result) {
        MyLog.i(MasterActivity.TAG, "云检索结束...");
    }
}
