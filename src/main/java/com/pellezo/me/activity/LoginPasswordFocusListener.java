/*
 * Swaps the lock icon beside the verification code field between blue while that field has focus
 * and gray once focus leaves, mirroring the account field's icon.
 */
package com.pellezo.me.activity;

import android.view.View;

import com.pellezo.me.R;

class LoginPasswordFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    LoginPasswordFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.verifyCodeView.setImageResource(R.mipmap.ic_lock_outline_blue_72);
        } else {
            activity.verifyCodeView.setImageResource(R.mipmap.ic_lock_outline_gray_72);
        }
    }
}
