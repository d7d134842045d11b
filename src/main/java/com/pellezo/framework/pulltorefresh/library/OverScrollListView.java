/*
 * List view that, after the platform has run its own over-scroll handling, passes the horizontal
 * and vertical deltas, current offsets and touch flag to OverScrollHelper together with the owning
 * PullToRefreshListView.
 */
package com.pellezo.framework.pulltorefresh.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
final class OverScrollListView extends InternalListView {

	final PullToRefreshListView listView;

	public OverScrollListView(PullToRefreshListView listView,Context context, AttributeSet attrs) {
		super(listView,context, attrs);
		this.listView = listView;
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// The platform result is captured first and returned unchanged, so the helper call only
		// observes the gesture and does not change what the view reports.
		final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,	maxOverScrollY, isTouchEvent);
		OverScrollHelper.overScrollBy(listView,deltaX, scrollX, deltaY, scrollY, isTouchEvent);
		return returnValue;
	}
}
