/*
 * Wraps ViewPager with one flag that, when set, turns off both touch paths, so a swipe neither
 * changes the page nor is taken from child views. Changing the page from code still works.
 */
package com.pellezo.framework.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * @ClassName: CustomViewPager
 *           <p>
 *           可禁止左右滑动翻页的ViewPager：setNoScroll(true) 后只能通过 setCurrentItem 切换页面
 */
public class CustomViewPager extends ViewPager {

    private boolean noScroll = false;

    public CustomViewPager(Context context) {
	super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
	this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
	// Returning false leaves the touch unconsumed, so the pager does not drag.
	if (noScroll) {
	    return false;
	}
	return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
	// Not intercepting lets child views receive the whole gesture, including horizontal drags.
	if (noScroll) {
	    return false;
	}
	return super.onInterceptTouchEvent(ev);
    }
}
