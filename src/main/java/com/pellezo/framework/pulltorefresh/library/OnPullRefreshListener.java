/*
 * PullToRefreshBase.startRefresh calls onPullDown or onPullUp for the end that was released. It
 * prefers this listener over a RefreshAction when both are set.
 */
package com.pellezo.framework.pulltorefresh.library;

import android.view.View;

/**
 * Told when the user releases a pull far enough: down at the start of the content (refresh) or
 * up at its end (load more). The listener ends either with onRefreshComplete().
 */
public interface OnPullRefreshListener<V extends View> {

	public void onPullDown(PullToRefreshBase<V> refreshView);

	public void onPullUp(PullToRefreshBase<V> refreshView);
}
