/*
 * Copies the header view's height into the list after a layout pass, then unregisters itself so
 * that later layouts leave the stored height unchanged.
 */
package com.pellezo.framework.xlstview;

import android.view.ViewTreeObserver;

@SuppressWarnings("deprecation")
class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final XListView listView;

	HeaderHeightListener(XListView xListView) {
		this.listView = xListView;
	}

	@Override
	public void onGlobalLayout() {
		this.listView.headerViewHeight = this.listView.headerView.getHeight();
		this.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
