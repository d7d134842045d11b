/*
 * Web view that forwards each over-scroll to OverScrollHelper with a range derived from the
 * rendered page height, plus two fixed numeric arguments, so the owning PullToRefreshWebView
 * receives the deltas, offsets and touch flag.
 */
package com.pellezo.framework.pulltorefresh.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
    final class OverScrollWebView extends WebView {

    final PullToRefreshWebView pullToRefreshView;

    public OverScrollWebView(PullToRefreshWebView pullToRefreshView,
            Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pullToRefreshView = pullToRefreshView;
    }

    /**
     * The range is the page content height times the current scale, floored, minus the view's
     * inner height, never below 0. Example: content 800 at scale 1.5 gives 1200; a 1000 px view
     * with no padding leaves 200. Content height and scale are read through the wrapper's
     * refreshableView field.
     */
    private int getWebScrollRange() {

        float contentHeight = pullToRefreshView.refreshableView.getContentHeight();
        return (int) Math.max(
                0,
                Math.floor(contentHeight*pullToRefreshView.refreshableView.getScale())
                        - (getHeight() - getPaddingBottom() - getPaddingTop()));
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
            int scrollY, int scrollRangeX, int scrollRangeY,
            int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

        // The platform's return value is kept and returned as is; the helper runs afterwards and
        // does not alter it.
        final boolean returnValue = super.overScrollBy(deltaX, deltaY,
                scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                maxOverScrollY, isTouchEvent);
        OverScrollHelper.overScrollBy(pullToRefreshView, deltaX, scrollX, deltaY,
                scrollY, getWebScrollRange(),2,1.5f, isTouchEvent);
        return returnValue;
    }

}
