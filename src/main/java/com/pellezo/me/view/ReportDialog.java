/*
 * A material SimpleDialog lists four report reasons, and Submit posts a report message to the
 * common feedback endpoint. Without a Friend the message names the robot account and the current
 * user; with a Friend it names the current user and that friend's name and user code. The dialog
 * closes only when the server returns code 0. A server error or network failure shows a toast and
 * leaves the dialog open, so the user can submit again. Callers use show, which returns the
 * dialog.
 */
package com.pellezo.me.view;

import android.content.Context;
import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.rey.material.app.Dialog;
import com.rey.material.app.SimpleDialog;
import com.pellezo.database.domain.Friend;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.URLS;
import com.pellezo.me.domain.MessageResult;
import com.pellezo.me.domain.UserModel;

import java.text.MessageFormat;

public class ReportDialog {

    Context mContext;
    SimpleDialog mDialog;

    /**
     * Read once, when the object is built, so the nickname and mobile number in the report come
     * from that moment.
     */
    private UserModel user = MyApplication.getUser_2();
    private Friend mFriend;

    public ReportDialog(Context context) {
        mContext = context;
        init();
    }

    public ReportDialog(Context context,Friend friend){
        mContext = context;
        this.mFriend = friend;
        init();
    }

    private void init() {
        mDialog = new SimpleDialog(mContext,
                R.style.SimpleDialogLight);
        // Index 0 is selected by default, so getSelectedValue always has a reason when Submit is
        // pressed.
        mDialog.items(new String[]{"垃圾信息骚扰","传播色情/暴力/反动等不良信息",
                "欺诈骗钱","人身攻击"}, 0);
        mDialog.title("");
        mDialog.positiveAction("提交");
        mDialog.negativeAction("取消");
        mDialog.positiveActionClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String reason = mDialog.getSelectedValue()
                        .toString();
                saveReport(reason);
            }
        });
        mDialog.negativeActionClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    mDialog.dismiss();
            }
        });
    }

    final void saveReport(String reason) {
        String tempContent = MessageFormat.format("【信息举报】我是{0}，被{1}(手机：{2}) 举报 {3}",mContext.getResources().getString(R.string.robot_name),
                user.getNickName(),user.getMobile(),reason);
        // The Friend set by the two-argument constructor decides which of the two message forms is
        // sent.
        String content = mFriend == null ? tempContent : MessageFormat.format("【信息举报】我是{0}(手机：{1}) 举报 {2}(用户编码：{3}) {4}",
                user.getNickName(),user.getMobile(),mFriend.getFriendName(),mFriend.getFriendUserId(),reason);
        HttpUtils httpUtils = new HttpUtils();
        // The shared request parameters from MyApplication are sent, with the report text added as
        // the "Content" body field.
        RequestParams params = MyApplication.getParams_2();
        params.addBodyParameter("Content",content);
        httpUtils.send(HttpMethod.POST, URLS.COMMON_FEEDBACK,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        UIHelper.toastMessage(mContext, R.string.network_anomaly);
                    }

                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responseInfo) {
                        MessageResult result = MessageResult
                                .parse(responseInfo.result);
                        // Only code 0 dismisses the dialog and confirms the report; any other code
                        // shows the server's message and keeps the dialog open.
                        if (result.getCode() == 0) {
                            mDialog.dismiss();
                            UIHelper.toastMessage(mContext,"举报成功");
                        } else {
                            UIHelper.toastMessage(mContext,
                                    result.getMsg());
                        }
                    }});
    }

    public Dialog show(){
        mDialog.show();
        return mDialog;
    }
}
