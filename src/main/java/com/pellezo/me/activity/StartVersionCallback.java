package com.pellezo.me.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.model.UpdateModel;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.domain.MessageResult;

/**
 * Handles the version-check response by parsing its data into an UpdateModel stored in
 * MyApplication.appVersion. Both callbacks count down the activity's latch once. A failed or
 * unparsable response therefore still releases the latch and leaves appVersion unchanged.
 */
class StartVersionCallback extends RequestCallBack<String> {

	private StartActivity activity;
	
	StartVersionCallback(StartActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
		activity.latch.countDown();
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		try{
			MessageResult msg = MessageResult.parse(response.result);
			MyApplication.appVersion = UpdateModel.parse(msg.getData());
			
		}
		catch(Exception ex) {
			
		}
		finally {
			activity.latch.countDown();
		}
	}

}
