/*
 * A ListView whose public setEmptyView hands the view to its PullToRefreshListView container,
 * while setEmptyViewInternal reaches ListView's own implementation. This lets the container decide
 * how the empty view is attached.
 */
package com.pellezo.framework.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.pellezo.framework.pulltorefresh.internal.EmptyViewMethodAccessor;

/**
 * The ListView inside PullToRefreshListView: its empty view is set through the pull container.
 */
class InternalListView extends ListView implements EmptyViewMethodAccessor {

	final PullToRefreshListView container;

	InternalListView(PullToRefreshListView container, Context context, AttributeSet attrs) {
		super(context, attrs);
		this.container = container;
	}

	@Override
	public void setEmptyView(View emptyView) {
		container.setEmptyView(emptyView);
	}

	@Override
	public void setEmptyViewInternal(View emptyView) {
		// Calling this view's setEmptyView here instead would loop back through the container.
		super.setEmptyView(emptyView);
	}
}
