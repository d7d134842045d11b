/*
 * Pull-to-refresh hook: it resets the fragment to page 1 and reloads with the load-more flag off,
 * the same steps as reloadMessages.
 */
package com.pellezo.me.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final MessageFragment fragment;

	RefreshListener(MessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.pageIndex = 1;
		fragment.loadMessages(false);
	}
}
