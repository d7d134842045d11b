/*
 * Wraps a GridView built from this container's attributes. The ready checks use
 * PullToRefreshBase's row helpers, so an empty grid, or one with no adapter, can be pulled from
 * either end.
 */
package com.pellezo.framework.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Pull-to-refresh around a GridView; the grid takes the XML attributes (numColumns, spacing).
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshGridView(Context context, Mode mode) {
		super(context, mode);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		// Runs inside the base constructor, before this class's constructor body.
		return new GridView(context, attrs);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return isFirstItemVisible(refreshableView);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return isLastItemVisible(refreshableView);
	}
}
