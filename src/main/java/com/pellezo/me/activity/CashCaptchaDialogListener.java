/*
 * Confirm handler for CashActivity's verification-code dialog. On OK it stores the trimmed code on
 * the activity and starts the withdrawal with the activity's account; cancel does nothing.
 */
package com.pellezo.me.activity;

import com.rey.material.app.Dialog;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.callback.DialogCallback;

class CashCaptchaDialogListener implements DialogCallback {

    final CashActivity activity;

    CashCaptchaDialogListener(CashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(Dialog dialog) {

    }

    @Override
    public void ok(Dialog dialog) {
        activity.verifyCode = activity.codeInput.getText().toString().trim();
        // A code of three or fewer characters only raises a toast, and no withdrawal request is
        // sent.
        if (activity.verifyCode.length() > 3) {
            activity.withdraw(activity.account, activity.verifyCode);
        } else {
            UIHelper.toastMessage(activity.mContext, "请输入正确验证码");
        }
    }
}
