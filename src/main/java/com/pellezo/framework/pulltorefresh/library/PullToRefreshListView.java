/*
 * Wraps an OverScrollListView built with this container and its attributes, and the ready checks
 * use the shared row helpers. setEmptyView reaches the inner list through EmptyViewMethodAccessor,
 * so that list must implement it or the cast throws ClassCastException.
 */
package com.pellezo.framework.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.pellezo.framework.pulltorefresh.internal.EmptyViewMethodAccessor;

/**
 * Pull-to-refresh around a ListView (OverScrollListView).
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshListView(Context context, Mode mode) {
		super(context, mode);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new OverScrollListView(this, context, attrs);
	}

	/**
	 * The empty view shows in place of the list while its adapter is empty.
	 */
	public void setEmptyView(View emptyView) {
		((EmptyViewMethodAccessor) refreshableView).setEmptyViewInternal(emptyView);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return isFirstItemVisible(refreshableView);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		// Ready at the end once the last item is the final row and its bottom is within the list's
		// bottom padding.
		return isLastItemVisible(refreshableView);
	}
}
