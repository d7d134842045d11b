/*
 * Refresh action that reloads the web view held by the pull-to-refresh wrapper whenever a refresh
 * fires.
 */
package com.pellezo.framework.pulltorefresh.library;

import android.webkit.WebView;

final class WebViewReloader implements RefreshAction<WebView> {

	@Override
	public void onRefresh(PullToRefreshBase<WebView> refreshView) {
		refreshView.getRefreshableView().reload();
	}

}
