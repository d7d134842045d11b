/*
 * Opens CashActivity with the activity's cashCode under the key cashcode. The field is filled by
 * JinMiCallback, so a tap before that reply arrives passes the field's earlier value.
 */
package com.pellezo.me.activity;

import android.os.Bundle;
import android.view.View;

import com.pellezo.framework.utils.UIHelper;

class IntegralCashClickListener implements View.OnClickListener {
    final IntegralActivity activity;

    IntegralCashClickListener(IntegralActivity integralActivity) {
        this.activity = integralActivity;
    }

    @Override
    public void onClick(View v) {
        Bundle extra = new Bundle();
        extra.putString("cashcode", this.activity.cashCode);
        UIHelper.startActivity(this.activity, CashActivity.class, extra);
    }
}
