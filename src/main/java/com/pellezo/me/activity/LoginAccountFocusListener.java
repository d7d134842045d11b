/*
 * Swaps the account field's person icon between blue while the field has focus and gray once focus
 * leaves, giving a visual cue for the active input.
 */
package com.pellezo.me.activity;

import android.view.View;

import com.pellezo.me.R;

class LoginAccountFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    LoginAccountFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.nameView.setImageResource(R.mipmap.ic_person_outline_blue_72);
        } else {
            activity.nameView.setImageResource(R.mipmap.ic_person_outline_gray_72);
        }
    }
}
