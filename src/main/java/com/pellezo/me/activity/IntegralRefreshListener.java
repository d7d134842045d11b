/*
 * Pull-to-refresh restarts at page 1 without load-more, so a non-empty reply replaces the list
 * instead of extending it.
 */
package com.pellezo.me.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class IntegralRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final IntegralActivity activity;

    IntegralRefreshListener(IntegralActivity integralActivity) {
        this.activity = integralActivity;
    }

    @Override
    public void onRefresh() {
        this.activity.pageIndex = 1;
        this.activity.loadIntegralList(false);
    }
}
