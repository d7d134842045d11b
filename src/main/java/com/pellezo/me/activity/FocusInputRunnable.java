/*
 * Scrolls the chat scroll view to the bottom and stamps the friend record with the fixed id with
 * the current time. It saves that record through the application, then moves keyboard focus to the
 * input box.
 */
package com.pellezo.me.activity;

import android.widget.ScrollView;

import com.pellezo.database.dao.DbOperations;
import com.pellezo.database.domain.Friend;
import com.pellezo.framework.utils.DateHelper;
import com.pellezo.me.common.MyApplication;

class FocusInputRunnable implements Runnable {
    final RobotChatActivity activity;

    FocusInputRunnable(RobotChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        Friend friend = DbOperations.getFriendById("88888888-8888-8888-8888-888888888888");
        friend.setModifyTime(DateHelper.getDefaultDate(System.currentTimeMillis()));
        MyApplication.modifyFriend(friend);
        // Both focusable flags are set first, because requestFocus has no effect on a view that
        // cannot take focus.
        activity.inputEdit.setFocusable(true);
        activity.inputEdit.setFocusableInTouchMode(true);
        activity.inputEdit.requestFocus();
        activity.inputEdit.findFocus();
    }
}
