/*
 * Handles the reply to a feedback submission from OpinionActivity. A network failure is logged and
 * shown as a toast. A result code other than 0 shows the server's message and leaves the screen
 * open, while code 0 shows a thank-you toast and finishes the activity.
 */
package com.pellezo.me.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.MessageResult;

class OpinionSubmitCallBack extends RequestCallBack<String>
{
	final OpinionActivity activity;
	
	OpinionSubmitCallBack(OpinionActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onFailure(HttpException error, String msg)
	{
		MyLog.e("mess",error.getMessage());
		UIHelper.toastMessage(this.activity.mContext, R.string.network_anomaly);
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> response)
	{
		MessageResult result=MessageResult.parse(response.result);
		
		if(result.getCode()!=0)
		{
			UIHelper.toastMessage(this.activity.mContext, result.getMsg());
		}
		else
		{
			UIHelper.toastMessage(this.activity.mContext, R.string.thank_opinion);
			this.activity.finish();
		}
	}
}
