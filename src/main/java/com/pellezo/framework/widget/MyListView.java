/*
 * Registers itself as its own scroll listener in every constructor and fires the load-more
 * callback from scroll-state changes; the caller marks the start and end of each load with
 * setIsLoading. Any later setOnScrollListener call from outside replaces this listener and stops
 * load-more.
 */
package com.pellezo.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * @ClassName: MyListView
 *           <p>
 *           上拉加载更多的ListView：滚动停止在最后一项时回调 OnLoadMoreLisenter，加载中（setIsLoading(true)）不再回调
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {

    private OnLoadMoreLisenter onLoadMoreLisenter;
    private boolean isLoading;

    public MyListView(Context context) {
	super(context);
	setOnScrollListener(this);
    }

    public MyListView(Context context, AttributeSet attrs) {
	super(context, attrs);
	setOnScrollListener(this);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
	super(context, attrs, defStyleAttr);
	setOnScrollListener(this);
    }

    public void setOnLoadMoreLisenter(OnLoadMoreLisenter onLoadMoreLisenter) {
	this.onLoadMoreLisenter = onLoadMoreLisenter;
    }

    /**
     * Must be set to true when a load starts and back to false when it ends; while it stays false,
     * every scroll that comes to rest at the bottom asks for more again.
     */
    public void setIsLoading(boolean isLoading) {
	this.isLoading = isLoading;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
	// Asks for more only once the scroll has come to rest with the last row in view.
	if (scrollState == SCROLL_STATE_IDLE && !isLoading && onLoadMoreLisenter != null
		&& getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
	    // Example: with 20 rows and last visible position 19, 19 == 20 - 1 and a load is
	    // requested; an empty list never asks. Header and footer rows count in getCount.
	    onLoadMoreLisenter.onLoadMore();
	}
    }

    /**
     * Left empty, because only the idle scroll state triggers loading.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * 加载更多回调
     */
    public interface OnLoadMoreLisenter {
	void onLoadMore();
    }
}
