/*
 * Handles the buttons of the greeting dialog opened by AddFriendClickListener. Confirm reads the
 * trimmed greeting: an empty greeting shows a prompt toast, otherwise the activity adds the user
 * with that greeting and the greeting is saved as the next default. Cancel does nothing.
 */
package com.pellezo.me.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.rey.material.app.Dialog;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.callback.DialogCallback;

class HelloDialogListener implements DialogCallback {
    final AddFriendClickListener holder;

    HelloDialogListener(AddFriendClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void ok(Dialog dialog) {
        String targetId;
        String hello = ((EditText) dialog.findViewById(R.id.et_hello)).getText().toString().trim();
        if (TextUtils.isEmpty(hello)) {
            UIHelper.defaultToast(this.holder.activity, "和TA说句话吧");
        } else {
            targetId = this.holder.userModel.getUserId();
            this.holder.activity.addFriend(targetId, hello);
            // Only reached for a non-empty greeting, so the stored default is never replaced by an
            // empty one.
            SharedHelper.put("friend_hello", hello);
        }
    }

    @Override
    public void onCancel(Dialog dialog) {
    }
}
