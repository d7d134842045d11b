/*
 * Handles the reply to clearing one tab's messages, and carries the tab type and the fragment that
 * lists those messages.
 */
package com.pellezo.me.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.MessageResult;
import com.pellezo.me.fragment.MessageFragment;

class MessageTabRequestCallback extends RequestCallBack<String> {
    final MessageActivity activity;
    final int type;
    final MessageFragment fragment;

    MessageTabRequestCallback(MessageActivity activity, int type, MessageFragment fragment) {
        this.activity = activity;
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // A network failure only shows a toast; the subtitle and the list stay as they were.
        UIHelper.toastMessage(activity.mContext, R.string.network_anomaly);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        MessageResult r = MessageResult.parse(responseInfo.result);
        // A non-zero code shows the server message.
        if (r.getCode() != 0) {
            UIHelper.toastMessage(activity.mContext, r.getMsg());
        } else {
            // On success that tab's subtitle is cleared, the tab strip redrawn and the fragment
            // reloads its own list.
            if (type == 1) {
                // Type 1 is the first tab and any other type counts as the second, which matches
                // the index plus one mapping used by MessageTabDialogCallback.
                activity.firstTab.setSubtitle(null);
            } else {
                activity.secondTab.setSubtitle(null);
            }
            activity.tabIndicator.notifyDataSetChangedNum(activity.tabs);
            // The reload comes after the subtitle change, so the fragment then shows the cleared
            // list.
            fragment.reloadMessages();
        }
    }
}
