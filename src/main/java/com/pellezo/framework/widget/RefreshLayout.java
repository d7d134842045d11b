/*
 * Pull-down refresh comes from SwipeRefreshLayout itself; pull-up loading works by watching the
 * ListView child. dispatchTouchEvent records where a drag started and ended; on finger up, or on
 * any later scroll, canLoad checks for the last row, an upward pull, a next page and no load in
 * progress, and loadData then shows the footer and calls OnLoadListener. The caller reports back
 * through setRefresh and setLoading(false), and setLoading(false) also clears the recorded drag.
 */
package com.pellezo.framework.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.pellezo.me.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * ListView加载更多刷新
 *
 * @ClassName: RefreshLayout
 *           <p>
 *           自定义SwipeRefreshLayout，下拉刷新，上拉加载更多。ListView须为（刷新圈之后的）最后一个子View，使用者需要在主View中setOnLoadListener；
 *           setRefresh(true)表示还有下一页，setLoading(false)在下一页到达后收起footer
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    /**
     * Found lazily by getListView, because the children are not yet attached when the constructor
     * runs.
     */
    private ListView mListView;

    private OnLoadListener mOnLoadListener;
    /** 正在加载下一页 */
    private boolean isLoading = false;
    /** 还有下一页 */
    private boolean hasMore = false;

    private int mTouchSlop;
    /** 按下 滑动 */
    private int mYDown;
    /**
     * Raw screen Y of the last move; together with mYDown it measures the pull.
     */
    private int mLastY;

    /** footerView */
    private View mListViewFooter;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Inflated once and reused, so every load adds and removes this same view.
        mListViewFooter = LayoutInflater.from(context).inflate(R.layout.view_listview_footer, null, false);
    }

    /**
     * 获取ListView对象
     */
    private void getListView() {
        // The ListView comes after SwipeRefreshLayout's own circle view, as the last child.
        if (getChildCount() > 0 && getChildAt(getChildCount() - 1) instanceof ListView) {
            mListView = (ListView) getChildAt(getChildCount() - 1);
            // 设置滚动监听器给ListView, 使得滚动的情况下也可以自动加载
            mListView.setOnScrollListener(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The search runs after layout until the list is found, and the reference is then kept.
        if (mListView == null) {
            getListView();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates stay comparable while the list scrolls under the finger.
                mYDown = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (canLoad()) {
                    loadData();
                }
                break;
        }
        // Every event still goes through the normal dispatch, so refreshing and list scrolling are
        // unaffected.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 到了最底部、上拉、没有在加载、且还有下一页
     */
    private boolean canLoad() {
        return isBottom() && !isLoading && hasMore && isPullUp();
    }

    private boolean isBottom() {
        // Once footers exist, getAdapter returns the wrapping adapter, whose count includes them.
        return mListView != null && mListView.getAdapter() != null && mListView.getCount() > 0
                && mListView.getLastVisiblePosition() == mListView.getAdapter().getCount() - 1;
    }

    private boolean isPullUp() {
        // Example: down at 800, last move at 760 and a slop of 24 give 40 >= 24, which is an
        // upward pull; a downward drag gives a negative value and never counts.
        return (mYDown - mLastY) >= mTouchSlop;
    }

    /**
     * 显示footer并执行加载数据操作
     */
    private void loadData() {
        if (mOnLoadListener != null) {
            // The flag and footer are set before onLoad, so a scroll during the load does not
            // start another one.
            setLoading(true);
            mOnLoadListener.onLoad();
        }
    }

    /**
     * 设置加载状态: true显示footer, false收起footer
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        if (mListView == null) {
            getListView();
        }
        if (mListView == null) {
            return;
        }
        if (isLoading) {
            // The footer is added only when the list has no footer at all, so a list with its own
            // footer never shows this one.
            if (mListView.getFooterViewsCount() == 0) {
                mListView.addFooterView(mListViewFooter, null, false);
            }
        } else {
            mListView.removeFooterView(mListViewFooter);
            // Resetting both to 0 makes isPullUp false until the next drag, so the scroll that
            // follows the new rows does not start another load at once.
            mYDown = 0;
            mLastY = 0;
        }
    }

    /**
     * 是否还有下一页可加载
     */
    public void setRefresh(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * 自动刷新: 显示刷新圈并通知OnRefreshListener
     */
    public void autoRefresh() {
        // The spinner is shown and the listener notified by reaching SwipeRefreshLayout's private
        // circle view and its two-argument setRefreshing through reflection; on any failure the
        // stack trace is printed and no refresh starts.
        try {
            Field circleViewField = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
            circleViewField.setAccessible(true);
            ((View) circleViewField.get(this)).setVisibility(View.VISIBLE);

            // Passing true as the second argument makes the layout call its OnRefreshListener,
            // which the public one-argument setRefreshing does not do.
            Method setRefreshing = SwipeRefreshLayout.class.getDeclaredMethod("setRefreshing", boolean.class, boolean.class /* notify */);
            setRefreshing.setAccessible(true);
            setRefreshing.invoke(this, true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        mOnLoadListener = onLoadListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 滚动时到了最底部也可以加载更多
        if (canLoad()) {
            // Uses the drag recorded by the last touch, so a fling that began with an upward pull
            // can load when it reaches the bottom.
            loadData();
        }
    }

    public interface OnLoadListener {

        public void onLoad();
    }
}
