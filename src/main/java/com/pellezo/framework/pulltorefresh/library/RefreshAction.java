/*
 * Called from PullToRefreshBase.startRefresh only when no OnPullRefreshListener is set.
 */
package com.pellezo.framework.pulltorefresh.library;

import android.view.View;

/**
 * One action for a pull from either end, used where a pull only reloads (WebViewReloader).
 */
public interface RefreshAction<V extends View> {

	public void onRefresh(PullToRefreshBase<V> refreshView);
}
