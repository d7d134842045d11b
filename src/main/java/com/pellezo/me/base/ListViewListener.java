/*
 * Forwards XListView's pull events to the owning ListViewBase: refresh resets pageIndex to 1,
 * onRefreshDone advances it by one, and load-more reloads without changing it.
 */
package com.pellezo.me.base;

import com.pellezo.framework.xlstview.RefreshLoadListener;

class ListViewListener implements RefreshLoadListener {
    final ListViewBase activity;

    ListViewListener(ListViewBase activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageIndex = 1;
        activity.loadData();
    }

    @Override
    public void onLoadMore() {
        activity.loadData();
    }

    @Override
    public void onRefreshDone() {
        activity.pageIndex += 1;
        activity.loadData();
    }
}
