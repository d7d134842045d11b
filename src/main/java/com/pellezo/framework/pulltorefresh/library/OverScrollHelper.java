/*
 * Static helper that takes a View.overScrollBy-style argument list. The shorter overloads fill in
 * a scroll range of 0, a fuzzy threshold of 0 and a scale of 1.
 */
package com.pellezo.framework.pulltorefresh.library;

/**
 * Shows a fling that runs past an end of the content: the label of that end opens by the
 * overshoot and closes again. Finger drags are left to PullToRefreshBase's own touch handling,
 * and an overshoot never starts a refresh.
 */
final class OverScrollHelper {

	private OverScrollHelper() {
	}

	static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
			boolean isTouchEvent) {
		overScrollBy(view, deltaX, scrollX, deltaY, scrollY, 0, isTouchEvent);
	}

	static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
			int scrollRange, boolean isTouchEvent) {
		overScrollBy(view, deltaX, scrollX, deltaY, scrollY, scrollRange, 0, 1f, isTouchEvent);
	}

	/**
	 * fuzzyThreshold is how far past an end the scroll may go before it counts; scaleFactor scales
	 * the overshoot into the label's height.
	 */
	static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
			int scrollRange, int fuzzyThreshold, float scaleFactor, boolean isTouchEvent) {
		// A running refresh keeps its label exactly as startRefresh set it.
		if (isTouchEvent || view.isRefreshing()) {
			return;
		}
		int newScrollY = scrollY + deltaY;
		// For example, with scrollY 0, deltaY -40 and threshold 0, newScrollY is -40 and the
		// header opens by 40. With scrollRange 500, scrollY 500 and deltaY 30, the footer opens by
		// 30.
		if (newScrollY < -fuzzyThreshold && view.getMode().showsStart()) {
			view.showOverScroll(PullToRefreshBase.Mode.PULL_FROM_START, (int) (-newScrollY * scaleFactor));
		} else if (newScrollY > scrollRange + fuzzyThreshold && view.getMode().showsEnd()) {
			view.showOverScroll(PullToRefreshBase.Mode.PULL_FROM_END, (int) ((newScrollY - scrollRange) * scaleFactor));
		}
	}
}
