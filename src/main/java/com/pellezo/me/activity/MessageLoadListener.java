/*
 * Load-more handler: it advances the activity's page index and then fetches, so loadData reads the
 * new index.
 */
package com.pellezo.me.activity;

import com.pellezo.framework.widget.RefreshLayout.OnLoadListener;

class MessageLoadListener implements OnLoadListener {
    final MessageCenterActivity activity;

    MessageLoadListener(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad() {
        activity.pageIndex++;
        activity.loadData();
    }
}
