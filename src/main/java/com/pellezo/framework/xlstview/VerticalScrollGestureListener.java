/*
 * Treats a scroll as handled only when it is at least as vertical as horizontal; e.g. dy 10 and dx
 * 4 return true, dy 3 and dx 8 return false.
 */
package com.pellezo.framework.xlstview;

import android.view.GestureDetector;
import android.view.MotionEvent;

class VerticalScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
	final XListView listView;

	VerticalScrollGestureListener(XListView xListView) {
		this.listView = xListView;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return Math.abs(distanceY) >= Math.abs(distanceX);
	}
}
