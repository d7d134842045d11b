/*
 * HTTP callback for a nickname change request. A network failure shows a network error toast, and
 * a non-zero result code shows the server's message. Code 0 applies the new nickname locally.
 */
package com.pellezo.me.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.domain.MessageResult;

class NickNameCallBack extends RequestCallBack<String> {
	final HomeMenuFragment fragment;
	final  String nickName;
	
	NickNameCallBack( HomeMenuFragment fragment, String nickName) {
		this.fragment = fragment;
		this.nickName = nickName;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		UIHelper.toastMessage(fragment.getActivity(), R.string.network_anomaly);
	}

	@Override
	public void onSuccess(ResponseInfo<String> info) {
		MessageResult result = MessageResult.parse(info.result);
		
		if (result.getCode() != 0) {
			UIHelper.toastMessage(fragment.getActivity(), result.getMsg());
		} else {
			// Local state changes only after the server accepts. The in-memory user, the on-screen
			// label, the stored nickname and the friend_hello text (a fixed prefix plus the
			// nickname) are all updated.
			fragment.user.setNickName(nickName);
			fragment.nickNameView.setText(nickName);

			MyApplication.sharedPut("shared_user_nickname", nickName);
			UIHelper.toastMessage(fragment.getActivity(), "昵称修改成功");
			SharedHelper.put("friend_hello", "我是" +nickName);
		}
	
	}
}
