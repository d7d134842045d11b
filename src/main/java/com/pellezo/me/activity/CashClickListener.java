package com.pellezo.me.activity;

import android.view.View;

/**
 * Handler for the code dialog's get-code button: sends the SMS code. The amount and account
 * checks live in CashActivity.onClick (the 兑现 button).
 */
class CashClickListener implements View.OnClickListener {
    final CashActivity activity;

    CashClickListener(CashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestVerifyCode();
    }
}
