/*
 * Pull-to-refresh handler: it resets to page 1 before loading, so the reply callback clears the
 * old list instead of appending to it.
 */
package com.pellezo.me.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class MessageRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MessageCenterActivity activity;

    MessageRefreshListener(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageIndex = 1;
        activity.loadData();
    }
}
