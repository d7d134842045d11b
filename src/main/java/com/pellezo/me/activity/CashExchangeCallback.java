/*
 * Tracks the withdrawal request sent by CashActivity. onStart shows a loading indicator, and both
 * outcomes hide it again. A code-0 reply toasts the server message and closes the cash screen
 * through AppManager; any other code only toasts the message.
 */
package com.pellezo.me.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.AppManager;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.domain.MessageResult;

class CashExchangeCallback extends RequestCallBack<String> {
    final CashActivity activity;

    CashExchangeCallback(CashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        try{
            if (response.result != null) {
                MyLog.e("asdasd", response.result);
                MessageResult messageResult = MessageResult.parse(response.result);
                messageResult.getData();
                // A null response body skips both toasts, but the finally block still hides the
                // loading indicator.
                if (messageResult.getCode() == 0) {
                    UIHelper.toastMessage(activity, messageResult.getMsg());
                    AppManager.getAppManager().finishActivity(activity.mContext);
                } else {
                    UIHelper.toastMessage(activity, messageResult.getMsg());
                }
            }
        }catch(Exception ex){

        }finally{
            // Putting this in finally keeps the indicator from staying up when parsing throws.
            UIHelper.hideLoading();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        UIHelper.hideLoading();
    }

    @Override
    public void onStart() {
        super.onStart();
        UIHelper.showLoading(activity,"正在兑现");
    }
}
