/*
 * Handles the server reply to deleting a comment. A network failure or a non-zero code shows a
 * toast. On success it shows a confirmation, removes the row at the position captured when that
 * row was bound, and refreshes the list.
 */
package com.pellezo.me.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.MessageResult;

class DeleteCommentCallback extends RequestCallBack<String> {
    final CommentActivity activity;
    final int position;

    DeleteCommentCallback(CommentActivity commentActivity, int pos) {
        activity = commentActivity;
        position = pos;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        UIHelper.toastMessage(activity.activity, R.string.network_anomaly);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        MessageResult mr = MessageResult.parse(responseInfo.result);
        if (mr.getCode() != 0) {
            UIHelper.toastMessage(activity.activity, mr.getMsg());
        } else {
            UIHelper.toastMessage(activity.activity, R.string.delete_success);
            // Removal is by index, so position must still match the entry in comments when the
            // reply arrives.
            activity.comments.remove(position);
            activity.commentAdapter.notifyDataSetChanged();
        }
    }
}
