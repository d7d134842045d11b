/*
 * Drives CashActivity's get-code button while the user waits to resend. Each tick disables the
 * button and shows the whole seconds left; finishing restores the label and re-enables the button.
 */
package com.pellezo.me.activity;

import android.os.CountDownTimer;

import java.text.MessageFormat;

class CaptchaCountdownTimer extends CountDownTimer {
    final CashActivity activity;

    public CaptchaCountdownTimer(CashActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.btnGetCode.setText("获取验证码");
        activity.btnGetCode.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.btnGetCode.setEnabled(false);
        // Integer division truncates, so 59999 ms remaining shows as (59s).
        String s = MessageFormat.format("({0}s)", millisUntilFinished / 1000);
        activity.btnGetCode.setText(s);
    }
}
