/*
 * Drives the resend countdown on the verification code button. Each tick disables the button and
 * shows the seconds left, and finishing restores the original label and re-enables it.
 */
package com.pellezo.me.activity;

import android.os.CountDownTimer;

import java.text.MessageFormat;

class LoginCountDownTimer extends CountDownTimer {
    final LoginActivity activity;

    public LoginCountDownTimer(LoginActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.sendCodeView.setEnabled(false);
        // Integer division truncates, so 59800 ms left shows as (59s).
        String text = MessageFormat.format("({0}s)", millisUntilFinished / 1000);
        activity.sendCodeView.setText(text);
    }

    @Override
    public void onFinish() {
        activity.sendCodeView.setText("获取验证码");
        activity.sendCodeView.setEnabled(true);
    }
}
