/*
 * Wraps an OverScrollScrollView built with this container and its attributes. A pull may start at
 * scroll offset 0, or once the scroll reaches the single child's height minus the view's own
 * height.
 */
package com.pellezo.framework.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull-to-refresh around a ScrollView (OverScrollScrollView); children declared in XML go into
 * the ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshScrollView(Context context, Mode mode) {
		super(context, mode);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new OverScrollScrollView(this, context, attrs);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return refreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		View child = refreshableView.getChildAt(0);
		// For example, with a 2000 px child in an 800 px view, it is ready from scrollY 1200. A
		// child shorter than the view, or no child, is always ready.
		return child == null || refreshableView.getScrollY() >= child.getHeight() - refreshableView.getHeight();
	}
}
