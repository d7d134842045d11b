/*
 * Reports three scroll events to a listener, which must be set before the view is touched or
 * scrolled because it is called without a null check. Lifting the finger more than 5 pixels above
 * or below where it went down fires onScrollHintKey. Scroll offset changes toggle a flag: a rising
 * offset past 20 fires onScrollHint once, and a falling offset back to 20 or less fires
 * onScrollShow once.
 */
package com.pellezo.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 自定义scrollview
 * @ClassName: MyScrollView
 */
public class MyScrollView extends ScrollView {
    /** 存储触碰时位置 */
    private float y_start = 0;
    /** 存储离开时位置 */
    private float y_remove = 0;
    /** 监听滚动到顶部和离开顶部时 */
    private OnMySrollListener onMySrollListener;
    /** 是否已回调onScrollHint */
    private boolean hintShown = false;

    public MyScrollView(Context context) {
	super(context);
    }
    public MyScrollView(Context context, AttributeSet attrs) {
	super(context, attrs);
    }
    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
	super(context, attrs, defStyleAttr);
    }

    /** 监听滑动位移事件 */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
	switch (ev.getAction()) {
	case MotionEvent.ACTION_DOWN: // 判定手指按下位置
	    y_start = ev.getY();
	    break;
	case MotionEvent.ACTION_UP: // 判定手指放开位置
	    y_remove = ev.getY();
	    // Example: down at y 100 and up at 104 gives 4, so there is no callback; up at 94 gives
	    // -6, so the callback fires.
	    boolean hint = (y_remove - y_start > 5f) | (y_remove - y_start < -5.0f);
	    if (hint) {
		onMySrollListener.onScrollHintKey();
	    }
	    break;
	}
	// The event always goes on to ScrollView, so recording positions never changes scrolling.
	return super.dispatchTouchEvent(ev);
    }

    /** 监听滑动事件,更加准确定位时监听触碰时事件 */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
	super.onScrollChanged(l, t, oldl, oldt);
	// hintShown makes each callback fire only when the zone changes, not on every scroll step
	// inside the same zone.
	if (t <= 20 && oldt - t > 0 && hintShown) { // 滑到顶部再提示全文
	    onMySrollListener.onScrollShow();
	    hintShown = false;
	}
	// 位置超过20且大于上次位置
	if (t > 20 && t - oldt > 0 && !hintShown) { // 向上滑动提示隐藏全文
	    onMySrollListener.onScrollHint();
	    hintShown = true;
	}
    }

    public void setOnMySrollListener(OnMySrollListener onMySrollListener) {
	this.onMySrollListener = onMySrollListener;
    }

    public interface OnMySrollListener {

	/** 滚动至顶部 显示提示信息 */
	public void onScrollShow();

	/** 滚动离开顶部 隐藏提示信息 */
	public void onScrollHint();

	/** 向下/向上滑动 超过一定距离隐藏提示信息 */
	public void onScrollHintKey();
    }
}
