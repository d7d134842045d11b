/*
 * On confirmation, clears one tab's messages through the activity; the zero-based tab index
 * becomes a one-based type, so index 0 clears type 1.
 */
package com.pellezo.me.activity;

import com.rey.material.app.Dialog;
import com.pellezo.me.callback.DialogCallback;
import com.pellezo.me.fragment.MessageFragment;

class MessageTabDialogCallback implements DialogCallback {
    final MessageActivity activity;
    final int index;
    final MessageFragment fragment;

    MessageTabDialogCallback(MessageActivity activity, int index, MessageFragment fragment) {
        this.activity = activity;
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public void ok(Dialog dialog) {
        activity.clearByType(index + 1, fragment);
    }

    /**
     * Cancelling clears nothing.
     */
    @Override
    public void onCancel(Dialog dialog) {
    }
}
