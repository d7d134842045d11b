package com.pellezo.me.activity;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.database.dao.DbOperations;
import com.pellezo.database.domain.Friend;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.domain.MessageResult;
import com.pellezo.me.domain.SyncDataModel;

import java.util.List;

/**
 * Handles the startup sync response. When the result code is 0, it records the buildings timestamp
 * and replaces the stored buildings, collections and friends in the database. Every path (success,
 * failure or parse error) counts down the activity's latch exactly once, so a waiter on it is
 * released whatever the outcome. A network failure also shows the network-anomaly toast.
 */
class StartSyncDataCallback extends RequestCallBack<String> {

	private StartActivity activity;
	
	StartSyncDataCallback(StartActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
		activity.latch.countDown();
		UIHelper.toastMessage(activity.mContext, R.string.network_anomaly);
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		try{
			MessageResult msg = MessageResult.parse(response.result);
			// A non-zero code changes nothing but still releases the latch in finally.
			if (msg.getCode() == 0) {
				SyncDataModel model = SyncDataModel.parse(msg.getData());
				
				//更新最后一次建筑数据同步时间
				MyApplication.sharedPut("sync_build_timestamp", model.getBuilds().getTimeStamp());
				
				DbOperations.replaceBuilds(model.getBuilds().getList());
				DbOperations.replaceCollections(model.getCollections());
				List<Friend> friends = model.getFriends();
				for (Friend friend : friends) {
					String picName = "";
					String url = friend.getPhoto();
					if (!TextUtils.isEmpty(url)) {
						// Keeps only the text after the last '/', so "a/b/p.jpg" gives "p.jpg". A
						// URL without '/' is kept whole because lastIndexOf returns -1. An empty
						// photo URL leaves the name "".
						picName = url.substring(url.lastIndexOf('/') + 1);
					}
					friend.setPhotoName(picName);
				}
				DbOperations.replaceFriends(friends);
			}
		}
		catch(Exception ex) {
			
		}
		finally {
			activity.latch.countDown();
		}
	}

}
