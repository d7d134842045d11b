/*
 * Handles the server reply to a delete request. A transport failure shows a network-error toast,
 * and a nonzero result code shows the server's message. Code 0 removes the message from the
 * fragment's list, notifies the adapter and shows a success toast.
 */
package com.pellezo.me.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.MessageResult;

class DeleteResponseCallback extends RequestCallBack<String> {
	final DeleteConfirmListener listener;

	DeleteResponseCallback(DeleteConfirmListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onFailure(HttpException e, String arg1) {
		UIHelper.toastMessage(listener.fragment.getContext(), R.string.network_anomaly);
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		MessageResult result = MessageResult.parse(response.result);
		if (result.getCode() != 0) {
			UIHelper.toastMessage(listener.fragment.getContext(), result.getMsg());
		}
		else {
			// Removes the confirmed message at its current position, then notifies the adapter of
			// both the removal and a full change.
			int index = listener.fragment.messages.indexOf(listener.data);
			// The item is looked up again with indexOf rather than using the stored position,
			// because loads or earlier deletions may have shifted rows. If it is no longer in the
			// list (index -1), nothing is removed and only the success toast appears.
			if (index >= 0) {
				listener.fragment.messages.remove(index);
				listener.fragment.adapter.notifyItemRemoved(index);
				listener.fragment.adapter.notifyDataSetChanged();
			}
			UIHelper.toastMessage(listener.fragment.getContext(), "消息删除成功");
		}
	}
}
