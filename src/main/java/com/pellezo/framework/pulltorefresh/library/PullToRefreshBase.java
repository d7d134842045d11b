/*
 * onInterceptTouchEvent watches each gesture. Once the finger passes the touch slop toward an end
 * the subclass reports as ready, it takes the gesture over. onTouchEvent then sizes that end's
 * label, and on release it either starts a refresh or closes the label. The flags refreshing and
 * dragging, and currentEnd, are shared by the touch path, the fling path through showOverScroll
 * and the delayed close. All of them stand still while refreshing is true.
 */
package com.pellezo.framework.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical LinearLayout holding a header label, the refreshable view and a footer label.
 * Pulling down while the content is at its start opens the header; released past the threshold
 * it refreshes (OnPullRefreshListener.onPullDown). Pulling up at the end opens the footer and
 * loads more (onPullUp). The label stays open until the caller ends with onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Which ends may be pulled.
	 */
	public static enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean showsStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showsEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** The finger moves this many times farther than the label opens. */
	static final float FRICTION = 2.0f;

	/**
	 * Package-visible so subclasses can read it in their ready checks. It is created in init,
	 * before any subclass constructor body runs.
	 */
	T refreshableView;
	private TextView headerView, footerView;
	private Mode mode = Mode.BOTH;
	/** The end being pulled or refreshed; DISABLED when none. */
	private Mode currentEnd = Mode.DISABLED;
	/**
	 * built stays false while init adds the header, inner view and footer, so those three go into
	 * this layout and not into the inner view.
	 */
	private boolean refreshing, dragging, built;
	/**
	 * Reset to the point where a drag begins, so the label's height counts from there and not from
	 * the touch down.
	 */
	private float downY;
	private int touchSlop, threshold;
	private OnPullRefreshListener<T> pullListener;
	private RefreshAction<T> refreshAction;
	/**
	 * Re-checks the flags because a drag or a refresh may start during the delay, and its label
	 * must stay open.
	 */
	private final Runnable closeRunnable = new Runnable() {
		@Override
		public void run() {
			if (!refreshing && !dragging) {
				closeLabels();
			}
		}
	};

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PullToRefreshBase(Context context, Mode mode) {
		super(context);
		this.mode = mode;
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp in pixels: at density 2.0 the label must open to 120 px before a release
		// refreshes.
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		headerView = newLabel(context);
		footerView = newLabel(context);
		// Called from the constructor, before the subclass's field initializers and constructor
		// body run, so an implementation must not depend on them.
		refreshableView = createRefreshableView(context, attrs);
		// The inner view was built from this container's attributes: give it an id of its own.
		refreshableView.setId(View.generateViewId());
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		built = true;
	}

	private static TextView newLabel(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		return label;
	}

	/**
	 * Children declared in XML go into the refreshable view when it can hold them.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// List and grid views are excluded because AdapterView rejects addView with
		// UnsupportedOperationException.
		if (built && refreshableView instanceof ViewGroup && !(refreshableView instanceof AbsListView)) {
			((ViewGroup) refreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the content shows its start, so a pull down may begin. */
	protected abstract boolean isReadyForPullStart();

	/** True when the content shows its end, so a pull up may begin. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final Mode getMode() {
		return mode;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	public final void setOnRefreshListener(OnPullRefreshListener<T> listener) {
		this.pullListener = listener;
	}

	public final void setOnRefreshListener(RefreshAction<T> action) {
		this.refreshAction = action;
	}

	/**
	 * Ends a refresh or a load: the open label closes.
	 */
	public final void onRefreshComplete() {
		// Clearing the flag first lets the touch methods and closeRunnable act again; closeLabels
		// also resets currentEnd.
		refreshing = false;
		closeLabels();
	}

	private void closeLabels() {
		currentEnd = Mode.DISABLED;
		setLabelHeight(headerView, 0);
		setLabelHeight(footerView, 0);
	}

	private static void setLabelHeight(TextView label, int height) {
		ViewGroup.LayoutParams params = label.getLayoutParams();
		params.height = height;
		label.setLayoutParams(params);
	}

	/** Opens the label of the pulled end by distance and words it by whether release refreshes. */
	private void showPull(int distance) {
		// Any currentEnd other than PULL_FROM_START, DISABLED included, selects the footer.
		boolean start = currentEnd == Mode.PULL_FROM_START;
		TextView label = start ? headerView : footerView;
		setLabelHeight(label, distance);
		if (distance >= threshold) {
			label.setText(start ? "松开刷新" : "松开加载更多");
		} else {
			label.setText(start ? "下拉刷新" : "上拉加载更多");
		}
	}

	private void startRefresh() {
		// Set before the listener runs, so a listener that calls onRefreshComplete at once still
		// closes the label. Touches also stay off while the listener works.
		refreshing = true;
		boolean start = currentEnd == Mode.PULL_FROM_START;
		TextView label = start ? headerView : footerView;
		setLabelHeight(label, threshold);
		label.setText(start ? "正在刷新..." : "正在加载...");
		// pullListener is used when both are set. With neither set, refreshing stays true and
		// touches are ignored until onRefreshComplete is called.
		if (pullListener != null) {
			if (start) {
				pullListener.onPullDown(this);
			} else {
				pullListener.onPullUp(this);
			}
		} else if (refreshAction != null) {
			refreshAction.onRefresh(this);
		}
	}

	/**
	 * A fling past an end (OverScrollHelper): the label opens by the overshoot, up to the
	 * threshold, and closes shortly after.
	 */
	final void showOverScroll(Mode end, int amount) {
		if (refreshing || dragging) {
			return;
		}
		currentEnd = end;
		// Capped at threshold minus one so the label never reads as ready to release.
		showPull(Math.min(amount, threshold - 1));
		removeCallbacks(closeRunnable);
		postDelayed(closeRunnable, 300);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = event.getY() - downY;
				// A positive dy means the finger moved down. With a slop of 16 px, a 20 px move
				// down on a list at its top begins a pull from the start.
				if (dy > touchSlop && mode.showsStart() && isReadyForPullStart()) {
					beginDrag(Mode.PULL_FROM_START, event.getY());
				} else if (dy < -touchSlop && mode.showsEnd() && isReadyForPullEnd()) {
					beginDrag(Mode.PULL_FROM_END, event.getY());
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				break;
		}
		// Returning true once dragging takes the gesture: the child gets ACTION_CANCEL and later
		// events go to onTouchEvent.
		return dragging;
	}

	private void beginDrag(Mode end, float y) {
		dragging = true;
		currentEnd = end;
		downY = y;
		removeCallbacks(closeRunnable);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Reached only when no child took the touch, e.g. over an empty area.
				downY = event.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!dragging) {
					// When no child took the touch, onInterceptTouchEvent is not called for later
					// events, so the slop test runs from here.
					onInterceptTouchEvent(event);
				}
				if (dragging) {
					// For example, with the finger 300 px below the drag start the header opens by
					// 150 px; pulled back above that point, the height stops at 0.
					float dy = (event.getY() - downY) / FRICTION;
					showPull(Math.max(0, Math.round(currentEnd == Mode.PULL_FROM_START ? dy : -dy)));
					return true;
				}
				return false;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					dragging = false;
					TextView label = currentEnd == Mode.PULL_FROM_START ? headerView : footerView;
					// ACTION_CANCEL never refreshes, even when the label is past the threshold.
					if (event.getActionMasked() == MotionEvent.ACTION_UP
							&& label.getLayoutParams().height >= threshold) {
						startRefresh();
					} else {
						closeLabels();
					}
					return true;
				}
				return false;
		}
		return false;
	}

	/** The first row of a list or grid shows at its top edge (an empty one counts as shown). */
	static boolean isFirstItemVisible(AbsListView view) {
		Adapter adapter = view.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		// The first row must be position 0, with its top not above the top padding. A missing
		// child, as before layout, counts as shown.
		if (view.getFirstVisiblePosition() <= 0) {
			View first = view.getChildAt(0);
			return first == null || first.getTop() >= view.getPaddingTop();
		}
		return false;
	}

	/** The last row of a list or grid shows at its bottom edge (an empty one counts as shown). */
	static boolean isLastItemVisible(AbsListView view) {
		Adapter adapter = view.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		int lastVisible = view.getLastVisiblePosition();
		// For example, with 20 items and rows 12 to 19 visible, child 7 is item 19, and its bottom
		// must not pass the bottom padding.
		if (lastVisible >= adapter.getCount() - 1) {
			View last = view.getChildAt(lastVisible - view.getFirstVisiblePosition());
			return last == null || last.getBottom() <= view.getHeight() - view.getPaddingBottom();
		}
		return false;
	}
}
