/*
 * Confirm action for the kicked-offline dialog: it clears the saved login and cached friends, logs
 * out of the chat client, opens LoginActivity and then asks AppManager to finish all tracked
 * activities. Cancelling does nothing.
 */
package com.pellezo.me.base;

import android.content.Intent;

import com.rey.material.app.Dialog;
import com.pellezo.framework.utils.AppManager;
import com.pellezo.me.activity.LoginActivity;
import com.pellezo.me.callback.DialogCallback;
import com.pellezo.me.common.MyApplication;

import io.rong.imkit.RongIM;

class LogoutDialogListener implements DialogCallback {
    final ConnectionStatusReceiver receiver;

    LogoutDialogListener(ConnectionStatusReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onCancel(Dialog mDialog) {
    }

    @Override
    public void ok(Dialog mDialog) {
        MyApplication.cleanLogin();
        MyApplication.listFriend.clear();
        // The chat client may be absent, and logout is skipped in that case.
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().logout();
        }
        Intent intent = new Intent(receiver.activity.mContext, LoginActivity.class);
        receiver.activity.mContext.startActivity(intent);
        AppManager.getAppManager().finishAllActivity();
    }
}
