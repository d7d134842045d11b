/*
 * Opens the greeting dialog for adding the shown user as a friend: it inflates the greeting
 * editor, prefills it and hands the dialog to HelloDialogListener, which reads the edited text and
 * sends the request.
 */
package com.pellezo.me.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.domain.UserModel;

class AddFriendClickListener implements View.OnClickListener {
    final UserModel userModel;
    final FriendsAddActivity activity;

    AddFriendClickListener(FriendsAddActivity friendsAddActivity, UserModel userModel) {
        this.activity = friendsAddActivity;
        this.userModel = userModel;
    }

    @Override
    public void onClick(View v) {
        LayoutInflater inf = (LayoutInflater) this.activity.getSystemService("layout_inflater");
        View helloview = inf.inflate(R.layout.view_add_friend, null);
        EditText et_hello = (EditText) helloview.findViewById(R.id.et_hello);
        // When the user has no id, the editor is left empty and unfocused.
        if (!TextUtils.isEmpty(this.userModel.getUserId())) {
            // The last saved greeting is used, falling back to a phrase built from the current
            // user's nickname; focus is requested so the text can be edited at once.
            et_hello.setText((String) SharedHelper.get("friend_hello", "我是" + MyApplication.getUser_2().getNickName()));
            et_hello.setFocusable(true);
            et_hello.setFocusableInTouchMode(true);
            et_hello.requestFocus();
        }
        UIHelper.showDialog(this.activity, "", "取消", "确认", helloview, new HelloDialogListener(this));
    }
}
