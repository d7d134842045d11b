/*
 * When the keyboard's search action fires (actionId 3 is EditorInfo.IME_ACTION_SEARCH), shows a
 * long toast reading onExpand; returning false lets the editor's default handling continue.
 */
package com.pellezo.me.activity;

import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final FriendsAddActivity activity;

    SearchEditorActionListener(FriendsAddActivity friendsAddActivity) {
        this.activity = friendsAddActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == 3) {
            Toast.makeText(this.activity, "onExpand", 1).show();
        }
        return false;
    }
}
