package com.pellezo.me.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the friend list by nickname after every edit of the search box; an empty box shows all
 * friends again.
 */
class SearchTextWatcher implements TextWatcher {
    final SelectFriendsActivity activity;

    SearchTextWatcher(SelectFriendsActivity selectFriendsActivity) {
        this.activity = selectFriendsActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.activity.filterFriends();
    }
}
