/*
 * Handles the server reply to posting a comment or reply on the comment screen. A failure shows a
 * network toast, and a reply with a non-zero code shows the server message. On success it hides
 * the keyboard, empties the input, reloads the list from page 1 and shows a toast that depends on
 * commentMode. When the reply carries points, it also opens a reward dialog.
 */
package com.pellezo.me.activity;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.ComentIntegralModel;
import com.pellezo.me.domain.MessageResult;
import com.pellezo.me.view.SuccessDialog;

class AddCommentCallback extends RequestCallBack<String>
{
    /**
     * The screen whose fields this callback reads and writes directly.
     */
    final CommentActivity activity;

    AddCommentCallback(CommentActivity commentActivity1)
    {
        activity = commentActivity1;
    }

    @Override
    public void onFailure(HttpException e, String s)
    {
        UIHelper.toastMessage(activity.activity, R.string.network_anomaly);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo)
    {
        MessageResult model = MessageResult.parse(responseInfo.result);
        if (model.getCode() != 0)
        {
            UIHelper.toastMessage(activity.activity, model.getMsg());
        } else
        {
            activity.inputMethodManager.hideSoftInputFromWindow(
                    activity.inputEdit.getWindowToken(), 0);
            activity.inputEdit.setText("");
            // With pageIndex back at 1, CommentPageCallback clears the list before adding the
            // first page, so the new comment appears in a fresh list. hasMore is turned back on so
            // that scrolling can fetch later pages again.
            activity.pageIndex = 1;
            activity.hasMore = true;
            activity.loadComments(activity.pageIndex);
            // Each commentMode from 0 to 3 gets its own toast text; any other value shows no
            // toast.
            if (activity.commentMode == 0)
            {
                UIHelper.toastMessage(activity.activity, "评论成功");
            } else if (activity.commentMode == 1)
            {
                UIHelper.toastMessage(activity.activity, "悄悄评论成功");
            } else if (activity.commentMode == 2)
            {
                UIHelper.toastMessage(activity.activity, "回复成功");
            } else if (activity.commentMode == 3)
            {
                UIHelper.toastMessage(activity.activity, "悄悄回复成功");
            }
            // integralModel is replaced with whatever the reply's data parses to, which may be
            // null.
            activity.integralModel = JSON.parseObject(model.getData(), ComentIntegralModel.class);
            // The dialog appears only for a non-zero point count. getGetMoney is parsed with
            // Double.parseDouble, so a null or non-numeric money value throws here.
            if (activity.integralModel != null && activity.integralModel.getGetPoints() != 0)
            {
                SuccessDialog successDialog = new SuccessDialog(activity.activity, SuccessDialog.EnumBusinessType.CommentMoment, activity.integralModel.getGetPoints(), Double.parseDouble(activity.integralModel.getGetMoney()), activity.integralModel.getStoreId(), activity.integralModel.getStoredLogo(), activity.integralModel.getStoreName());
                successDialog.show();
            }
        }
    }
}
