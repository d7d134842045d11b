/*
 * Dialog callback for entering a nickname after login: confirming passes the dialog's EditText
 * itself, not its text, to LoginActivity.updateNickName, and cancelling does nothing.
 */
package com.pellezo.me.activity;

import android.widget.EditText;

import com.rey.material.app.Dialog;
import com.pellezo.me.callback.DialogCallback;

class LoginNicknameDialogListener implements DialogCallback {
    final LoginActivity activity;
    final EditText input;

    LoginNicknameDialogListener(LoginActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onCancel(Dialog dialog) {
    }

    @Override
    public void ok(Dialog dialog) {
        activity.updateNickName(input);
    }
}
