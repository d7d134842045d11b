/*
 * Starts loading more when the list footer is clicked, unless footerState is 3.
 */
package com.pellezo.framework.xlstview;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
	final XListView listView;

	FooterClickListener(XListView xListView) {
		this.listView = xListView;
	}

	public void onClick(View v) {
		if (this.listView.footerState != 3)
			this.listView.startLoadMore();
	}
}
