/*
 * Watches the phone field on the add-friend screen. Any length other than 11 trimmed characters
 * hides both the user info panel and the notice panel, so results for an earlier number vanish
 * while editing. The check counts characters, not digits.
 */
package com.pellezo.me.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PhoneTextWatcher implements TextWatcher {
    final FriendsAddActivity activity;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    PhoneTextWatcher(FriendsAddActivity friendsAddActivity) {
        this.activity = friendsAddActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // search as soon as a full 11-digit phone number is entered
        if (this.activity.phoneEdit.getText().toString().trim().length() == 11) {
            this.activity.searchFriend();
            return;
        }
        this.activity.userInfoLayout.setVisibility(View.GONE);
        this.activity.noticeLayout.setVisibility(View.GONE);
    }
}
