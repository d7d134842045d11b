package com.pellezo.me.activity;

import android.view.View;

/**
 * Handler for the confirm button. All checks live in confirmCash.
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
