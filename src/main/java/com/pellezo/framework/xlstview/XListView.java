/*
 * Header and footer are built in code. The header container starts at zero height and grows with a
 * downward drag on the list's first row; releasing it past headerViewHeight starts a refresh. The
 * footer's text follows footerState. The list registers itself as its own scroll listener and
 * passes each call on to the listener given to setOnScrollListener. Each load has to be ended by
 * the caller with stopRefresh, stopLoadMore, showNoMoreData, showNoData or showLoadFailed. While
 * footerState stays 1 or refreshing stays true, startLoadMore does nothing.
 */
package com.pellezo.framework.xlstview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * state: 0 首次加载, 1 加载更多, 2 下拉刷新 (it keeps the last one after loading stops).
 * footerState: 0 点击加载更多, 1 正在加载, 2 加载失败(点击重试), 3 没有更多/暂无数据.
 * The first page loads once the list has its listener and adapter (onLoadMore, page unchanged);
 * the footer (click or scrolling to it) asks for the next page (onRefreshDone), or for the same
 * page again after a failure (onLoadMore); pulling the header down past its height refreshes.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Finger movement is divided by this value, so a 90-pixel drag opens the header by 50 pixels.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	View headerView;
	/**
	 * Used as the refresh threshold on release. While it is 0, a release never refreshes and the
	 * header just collapses.
	 */
	int headerViewHeight;
	int footerState = 0;

	private LinearLayout headerContainer;
	private TextView headerHint;
	private TextView headerTime;
	private TextView footerView;

	private RefreshLoadListener listener;
	private OnScrollListener scrollListener;
	private GestureDetector gestureDetector;

	private int state = 0;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = true;
	private boolean refreshing = false;
	/**
	 * -1 means there is no previous touch point yet, so the next move starts from where it
	 * happens.
	 */
	private float lastY = -1;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		gestureDetector = new GestureDetector(context, new VerticalScrollGestureListener(this));
		// The overridden setOnScrollListener only stores the outside listener, so the super call
		// is the one that hooks the list's own callbacks.
		super.setOnScrollListener(this);

		headerContainer = new LinearLayout(context);
		headerContainer.setGravity(Gravity.BOTTOM);
		// Zero height hides the header. Bottom gravity makes the lower part of the 60dp content
		// show first as the container grows.
		headerContainer.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		LinearLayout header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		header.setGravity(Gravity.CENTER);
		headerHint = new TextView(context);
		headerHint.setText("下拉刷新");
		headerTime = new TextView(context);
		header.addView(headerHint);
		header.addView(headerTime);
		headerContainer.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (60 * density)));
		headerView = header;
		addHeaderView(headerContainer, null, false);
		getViewTreeObserver().addOnGlobalLayoutListener(new HeaderHeightListener(this));

		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setMinHeight((int) (48 * density));
		footerView.setOnClickListener(new FooterClickListener(this));
		setFooterState(0);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added once, and only if loading is enabled at that time. It is added
		// before super.setAdapter so the list includes it when it takes the adapter.
		if (pullLoadEnable && getFooterViewsCount() == 0) {
			addFooterView(footerView, null, false);
		}
		super.setAdapter(adapter);
		// Each new adapter set while a listener exists starts the first page again.
		if (listener != null) loadFirstPage();
	}

	public void setXListViewListener(RefreshLoadListener listener) {
		// A load starts only when a listener replaces none and an adapter is already set.
		// Whichever of the two is set second triggers the first page; swapping one listener for
		// another does not.
		boolean firstLoad = this.listener == null && listener != null && getAdapter() != null;
		this.listener = listener;
		if (firstLoad) loadFirstPage();
	}

	private void loadFirstPage() {
		state = 0;
		setFooterState(1);
		listener.onLoadMore();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		this.scrollListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		// This only hides or shows the footer. Disabling before setAdapter also keeps the footer
		// from being added.
		footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public int getState() {
		return state;
	}

	public void setRefreshTime(String time) {
		headerTime.setText("最后更新: " + time);
	}

	/** 加载下一页；加载失败后重新加载同一页 */
	public void startLoadMore() {
		// A request is ignored while a page is loading or a refresh runs, so a click and a scroll
		// cannot both fire one.
		if (listener == null || footerState == 1 || refreshing) return;
		boolean retry = footerState == 2;
		state = 1;
		setFooterState(1);
		if (retry) listener.onLoadMore();
		else listener.onRefreshDone();
	}

	private void startRefresh() {
		// Until stopRefresh, refreshing blocks dragging, release handling and startLoadMore. The
		// header stays open at its full height.
		refreshing = true;
		state = 2;
		headerHint.setText("正在刷新...");
		setHeaderHeight(headerViewHeight);
		if (listener != null) listener.onRefresh();
	}

	public void resetNormal() {
		setFooterState(0);
	}

	public void stopLoadMore() {
		setFooterState(0);
	}

	public void stopRefresh() {
		refreshing = false;
		headerHint.setText("下拉刷新");
		// Collapsing the header and resetting the footer both happen here, so a refresh that
		// replaced the data leaves the footer ready to load again.
		setHeaderHeight(0);
		setFooterState(0);
	}

	public void showNoData() {
		setFooterState(3);
		// Runs after setFooterState(3) and so replaces its text; the state stays 3 and the footer
		// does not load.
		footerView.setText("暂无数据");
	}

	public void showNoMoreData() {
		setFooterState(3);
	}

	public void showLoadFailed() {
		setFooterState(2);
	}

	private void setFooterState(int footerState) {
		this.footerState = footerState;
		switch (footerState) {
			case 1:
				footerView.setText("正在加载...");
				break;
			case 2:
				footerView.setText("加载失败，点击重试");
				break;
			case 3:
				footerView.setText("没有更多数据");
				break;
			default:
				footerView.setText("点击加载更多");
				break;
		}
	}

	private void setHeaderHeight(int height) {
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) headerContainer.getLayoutParams();
		// A drag upward past zero is clamped, so the header never gets a negative height.
		lp.height = Math.max(0, height);
		headerContainer.setLayoutParams(lp);
	}

	/**
	 * Because of the short-circuit, the gesture detector only gets the events on which the list
	 * itself would intercept.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only mostly vertical drags are taken from the children.
		return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// A move with no recorded start point begins here, with a delta of 0.
				if (lastY == -1) lastY = ev.getRawY();
				float deltaY = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				int visible = headerContainer.getLayoutParams().height;
				// The header follows the finger only when the list is at its first row and the
				// header is already open or the finger moves down. With the header 40 px open, an
				// 18 px upward move closes it to 30 px.
				if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (visible > 0 || deltaY > 0)) {
					// Starting from 0, a 90 px downward move gives 0 + 90 / 1.8 = 50 px.
					setHeaderHeight((int) (visible + deltaY / OFFSET_RADIO));
					headerHint.setText(headerContainer.getLayoutParams().height > headerViewHeight ? "松开刷新" : "下拉刷新");
					// Keeps the first row at the top while the header grows under the finger.
					setSelection(0);
					// The move is consumed, so the list does not scroll as well.
					return true;
				}
				break;
			default:
				// Every other action, release and cancel among them, ends the drag. The header
				// then either starts a refresh or collapses.
				lastY = -1;
				if (!refreshing && getFirstVisiblePosition() == 0) {
					if (pullRefreshEnable && headerViewHeight > 0 && headerContainer.getLayoutParams().height > headerViewHeight) {
						startRefresh();
					} else {
						setHeaderHeight(0);
					}
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) scrollListener.onScrollStateChanged(view, scrollState);
		// Scrolling to the footer asks for the next page as a click on it would.
		if (scrollState == SCROLL_STATE_IDLE && pullLoadEnable && footerState == 0
				&& getLastVisiblePosition() == getCount() - 1 && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			// Auto-loading needs at least one row besides the header and footer. With one header,
			// one footer and no data, the count of 2 is not above 2, so nothing loads.
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			// Called on every scroll callback while the last row is visible, so the outside
			// listener may get it many times.
			if (scrollListener instanceof OnXScrollListener && firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 0) {
				((OnXScrollListener) scrollListener).onFooterViewShown(footerView);
			}
		}
	}
}
