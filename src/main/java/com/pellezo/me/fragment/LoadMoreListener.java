/*
 * Load-more hook: it advances the fragment's page counter, then requests that page, so the
 * increment must come before loadMessages reads pageIndex.
 */
package com.pellezo.me.fragment;

import com.pellezo.framework.widget.RecyclerRefreshLayout;

class LoadMoreListener implements RecyclerRefreshLayout.OnLoadListener {
	final MessageFragment fragment;

	LoadMoreListener(MessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoad() {
		fragment.pageIndex++;
		fragment.loadMessages(true);
	}
}
