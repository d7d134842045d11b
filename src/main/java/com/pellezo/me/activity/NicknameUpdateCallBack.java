/*
 * Handles the server reply to a nickname change for MyCenterActivity, keeping the requested
 * nickname from construction. Result code 0 means success. The name is then written to the
 * activity's user model, the nickname view and local storage under shared_user_nickname, followed
 * by a toast. Any other code shows the server's message, and a network failure shows a generic
 * toast.
 */
package com.pellezo.me.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.domain.MessageResult;

class NicknameUpdateCallBack extends RequestCallBack<String>
{
	final String nickname;
	final MyCenterActivity activity;

	NicknameUpdateCallBack(MyCenterActivity activity, String nickname)
	{
		this.activity = activity;
		this.nickname = nickname;
	}

	@Override
	public void onFailure(HttpException error, String msg)
	{
		UIHelper.toastMessage(this.activity.mContext, R.string.network_anomaly);
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> response)
	{
		MessageResult res = MessageResult.parse(response.result);

		if (res.getCode() == 0)
		{
			this.activity.userModel.setNickName(nickname);
			this.activity.tvNickname.setText(this.nickname);

			// 保存本地
			MyApplication.sharedPut("shared_user_nickname", this.nickname);
			UIHelper.toastMessage(this.activity.mContext, "昵称修改成功");
		}
		else
		{
			UIHelper.toastMessage(this.activity.mContext, res.getMsg());
		}
	}
}
