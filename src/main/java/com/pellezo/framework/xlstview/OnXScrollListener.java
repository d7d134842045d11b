/*
 * Extends the list scroll listener with a callback that receives the footer view.
 */
package com.pellezo.framework.xlstview;

import android.view.View;
import android.widget.AbsListView;

public abstract interface OnXScrollListener extends
		AbsListView.OnScrollListener {
	public abstract void onFooterViewShown(View footerView);
}
