/*
 * Reaching the end advances pageIndex before requesting; IntegralListCallback rolls it back if
 * that page fails or comes back empty.
 */
package com.pellezo.me.activity;

import com.pellezo.framework.widget.RecyclerRefreshLayout;

class IntegralLoadListener implements RecyclerRefreshLayout.OnLoadListener {
    final IntegralActivity activity;

    IntegralLoadListener(IntegralActivity integralActivity) {
        this.activity = integralActivity;
    }

    @Override
    public void onLoad() {
        this.activity.pageIndex++;
        this.activity.loadIntegralList(true);
    }
}
