/*
 * Scroll view that, on every over-scroll the platform handles, passes the deltas, current offsets,
 * touch flag and its own computed scroll range to OverScrollHelper along with the owning
 * PullToRefreshScrollView.
 */
package com.pellezo.framework.pulltorefresh.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
final class OverScrollScrollView extends ScrollView {

	final PullToRefreshScrollView scrollView;

	public OverScrollScrollView(PullToRefreshScrollView scrollView,Context context, AttributeSet attrs) {
		super(context, attrs);
		this.scrollView = scrollView;
	}

	/**
	 * Scrollable distance is the first child's height minus the view's inner height (height less
	 * top and bottom padding), never below 0, and 0 with no child. Example: child 1500, height
	 * 1000, padding 20 and 20 gives 1500 - 960 = 540.
	 */
	private int getScrollRange() {
		int scrollRange = 0;
		if (getChildCount() > 0) {
			View child = getChildAt(0);
			scrollRange = Math.max(0, child.getHeight()
					- (getHeight() - getPaddingBottom() - getPaddingTop()));
		}
		return scrollRange;
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                maxOverScrollY, isTouchEvent);
		// The range is computed on each call, so it uses the child and view sizes at the moment of
		// the scroll.
		OverScrollHelper.overScrollBy(scrollView,deltaX, scrollX, deltaY, scrollY, getScrollRange(), isTouchEvent);
		return returnValue;
	}
}
