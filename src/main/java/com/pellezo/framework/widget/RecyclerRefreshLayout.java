/*
 * Adds load-more to a pull-to-refresh layout around a RecyclerView. On layout it takes the last
 * child as the RecyclerView and attaches a scroll listener, while touch dispatch records where a
 * drag started and last moved. A load fires, on finger up or on a scroll-state change, only when
 * the last item is visible, the drag went up past the touch slop, and the caller has armed it with
 * setLoading(true). loadData then disarms it and calls OnLoadListener. autoRefresh starts the
 * refresh spinner through reflection.
 */
package com.pellezo.framework.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pellezo.me.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Recycler加载更多刷新
 * 
 * @ClassName: RecyclerRefreshLayout
 *           <p>
 *           自定义SwipeRefreshLayout，需要实现OnLoadListener。使用者需要在主View中setOnLoadListener
 */
public class RecyclerRefreshLayout extends SwipeRefreshLayout {

    private final String TAG = RecyclerRefreshLayout.class.getSimpleName();

    private RecyclerView mRecyclerView;

    private OnLoadListener mOnLoadListener;
    /**
     * Load gate: setLoading(true) arms a single load, and loadData clears it before calling
     * onLoad, so the caller must arm it again for the next page.
     */
    boolean isLoading = false;

    /**
     * Minimum upward drag in pixels, from ViewConfiguration, that isPullUp requires.
     */
    private int mTouchSlop;
    /** 按下 滑动 */
    private int mYDown;
    /**
     * mYDown and mLastY hold raw screen y values from the last down and the latest move.
     */
    private int mLastY;

    /** footerView */
    private View mListViewFooter;

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mListViewFooter = LayoutInflater.from(context).inflate(R.layout.view_listview_footer, null, false);
    }

    final boolean canLoad() {
        // mYDown and mLastY keep the last gesture's values, so a scroll-state change after that
        // gesture is still judged by its drag distance.
        return isBottom() && isLoading && isPullUp();
    }

    /**
     * 获取RecyclerView对象
     */
    private void getListView() {
        // Only a RecyclerView placed as the last child (after SwipeRefreshLayout's own circle
        // view) is picked up; otherwise mRecyclerView stays null and isBottom is always false.
        int childs = getChildCount();
        if (childs > 0) {
            View childView = getChildAt(childs - 1);
            if (childView instanceof RecyclerView) {
                mRecyclerView = (RecyclerView) childView;
                // 设置滚动监听器给RecyclerView, 使得滚动的情况下也可以自动加载
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (canLoad() && isLoading) {
                            loadData();
                        }
                    }
                });
            }
        }
    }

    /**
     * 判断是否到了最底部 即底部
     */
    private boolean isBottom() {

        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {

            // 屏幕中最后一个可见子项的position
            int lastVisibleItemPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();

            // Needs a LinearLayoutManager; the bottom counts as reached when the adapter's last
            // item is at least partly visible.
            if (lastVisibleItemPosition == mRecyclerView.getAdapter().getItemCount() - 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否上提
     */
    private boolean isPullUp() {
	// Example: down at raw y 900 and last move at 860 with slop 24 gives 40 >= 24, a pull-up.
	return (mYDown - mLastY) >= mTouchSlop;
    }

    /**
     * 执行加载数据操作
     */
    final void loadData() {
        // With no listener set nothing happens and the gate stays armed.
        if (mOnLoadListener != null) {
            // 设置状态
            setLoading(false);
            mOnLoadListener.onLoad();
        }
    }

    /**
     * 自动刷新
     */
    public void autoRefresh() {
        try {
            // Makes the support library's private spinner view visible, then calls its private
            // setRefreshing(boolean, boolean) with true for both the refreshing and notify flags;
            // any reflection failure is only printed.
            Field circleViewField = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
            circleViewField.setAccessible(true);
            ((View) circleViewField.get(this)).setVisibility(View.VISIBLE);

            Method setRefreshing = SwipeRefreshLayout.class.getDeclaredMethod("setRefreshing", boolean.class, boolean.class /*
																		    * notify
																		    */);
            setRefreshing.setAccessible(true);
            setRefreshing.invoke(this, true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /** 按下时的y坐标 */
    private float dy;
    /** 最后一次滑动时的y坐标 */
    private float ly;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mYDown = (int) ev.getRawY();
            // dy and ly are view-local and serve only the 100-pixel check on finger up.
            dy = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            mLastY = (int) ev.getRawY();
            ly = ev.getY();
            break;
        case MotionEvent.ACTION_UP:
            // Both checks must pass; e.g. down at 800 and last move at 650 gives 150, above 100
            // and above the slop.
            if (canLoad() && dy - ly > 100) {
                loadData();
            }
            break;
        }
        // Every event still reaches SwipeRefreshLayout, so pull-to-refresh keeps working.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 初始化RecyclerView对象
        if (mRecyclerView == null) {
            getListView();
        }
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        mOnLoadListener = onLoadListener;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener l) {
        super.setOnRefreshListener(l);
    }

    public interface OnLoadListener {

        public void onLoad();
    }

}
