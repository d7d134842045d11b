/*
 * Builds one tab per page and keeps the tabs in step with a ViewPager. setTitle stores the
 * MessageTab list and then calls setViewPager, which registers this view as the pager's
 * page-change listener, rebuilds the tabs and selects the starting page. The pager's scroll
 * callbacks update scrollPosition and scrollOffset, and dispatchDraw reads them to place the
 * underline. Selection callbacks update currentItem, which decides the title colours. Every pager
 * callback is then passed on to the optional outside listener. When a MessageTab list is set, it
 * decides the tab count and the titles; otherwise the pager's adapter does.
 */
package com.pellezo.framework.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellezo.me.activity.MessageTab;

import java.util.ArrayList;
import java.util.List;

/**
 * 带下划线的ViewPager标签栏：每页一个等宽标签（标题加一个未读数角标，角标取自MessageTab的subtitle，
 * 为null时隐藏），当前页的标题用选中色，其它用未选中色，下划线随页面滑动移动。点击标签切换页面。
 */
public class LinePagerIndicator extends LinearLayout implements BasicViewPagerIndicator {

    /**
     * setViewPager takes this view off the previous pager before it moves to a new one, so only
     * one pager drives it.
     */
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * When this is non-null it takes priority over the adapter for both the tab count and the
     * titles.
     */
    private List<MessageTab> tabs;
    /**
     * Index i of titleViews and of badgeViews belongs to child tab i. All three are cleared and
     * rebuilt together in notifyDataSetChanged.
     */
    private final List<TextView> titleViews = new ArrayList<>();
    private final List<TextView> badgeViews = new ArrayList<>();

    private int selectedColor = Color.WHITE;
    private int unselectColor = Color.LTGRAY;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int lineHeight;
    private final int tabHeight;

    /**
     * currentItem decides which title gets the selected colour. scrollPosition plus scrollOffset
     * gives the underline position in tab widths.
     */
    private int currentItem;
    private int scrollPosition;
    private float scrollOffset;

    public LinePagerIndicator(Context context) {
        this(context, null);
    }

    public LinePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        linePaint.setColor(Color.WHITE);
        lineHeight = dp(2);
        tabHeight = dp(44);
    }

    private int dp(int value) {
        // Converts dips to pixels and truncates the result: at density 1.5, dp(2) gives 3 and
        // dp(44) gives 66.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        // The new colour is applied to the existing titles right away; tabs built later pick it up
        // through notifyDataSetChanged.
        updateColors();
    }

    public void setUnselectColor(int color) {
        unselectColor = color;
        updateColors();
    }

    public void setIndicatorColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    /**
     * 设置viewPager和标签（标题、未读数）
     */
    public void setTitle(ViewPager view, List<MessageTab> tabs) {
        // The list must be stored before setViewPager, because notifyDataSetChanged reads it to
        // decide the count and the titles.
        this.tabs = tabs;
        setViewPager(view);
    }

    /**
     * 未读数改变后刷新角标
     */
    public void notifyDataSetChangedNum(List<MessageTab> tabs) {
        this.tabs = tabs;
        // The loop stops at the shorter of the two lists, so extra MessageTab entries or extra
        // tabs are skipped. The tabs argument must not be null here.
        for (int i = 0; i < badgeViews.size() && i < tabs.size(); i++) {
            String subtitle = tabs.get(i).getSubtitle();
            badgeViews.get(i).setText(subtitle);
            // Any non-null subtitle shows the badge; only null hides it.
            badgeViews.get(i).setVisibility(subtitle == null ? GONE : VISIBLE);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Starts on the page the pager is already showing. The view must not be null.
        setViewPager(view, view.getCurrentItem());
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // The tabs are rebuilt before the selection is set, so updateColors colours the new titles
        // and not the removed ones.
        notifyDataSetChanged();
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        currentItem = item;
        scrollPosition = item;
        scrollOffset = 0;
        // The pager is only moved when it is on another page. When it is moved, it reports back
        // through onPageSelected with the same state.
        if (viewPager != null && viewPager.getCurrentItem() != item) {
            viewPager.setCurrentItem(item);
        }
        updateColors();
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        removeAllViews();
        titleViews.clear();
        badgeViews.clear();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        // Count comes from the MessageTab list if set, else from the adapter, else zero. With no
        // list, count is above zero only when an adapter exists, so the adapter use below cannot
        // be null.
        int count = tabs != null ? tabs.size() : (adapter == null ? 0 : adapter.getCount());
        for (int i = 0; i < count; i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setGravity(Gravity.CENTER);
            // A final copy of the loop index, so each click listener selects its own page.
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });

            TextView title = new TextView(getContext());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setText(tabs != null ? tabs.get(i).getTitle() : adapter.getPageTitle(i));
            tab.addView(title);

            TextView badge = new TextView(getContext());
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            badge.setTextColor(Color.WHITE);
            badge.setGravity(Gravity.CENTER);
            badge.setMinWidth(dp(16));
            badge.setPadding(dp(4), 0, dp(4), 0);
            GradientDrawable round = new GradientDrawable();
            round.setColor(0xffff5252);
            // A 16dp high badge with an 8dp corner radius has fully round ends.
            round.setCornerRadius(dp(8));
            badge.setBackgroundDrawable(round);
            LayoutParams badgeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(16));
            badgeParams.leftMargin = dp(4);
            tab.addView(badge, badgeParams);

            // A zero width with weight 1 gives every tab an equal share of this layout's width.
            addView(tab, new LayoutParams(0, tabHeight, 1));
            titleViews.add(title);
            badgeViews.add(badge);
        }
        // Badge text exists only in MessageTab; with titles from the adapter every badge stays
        // hidden.
        if (tabs != null) {
            notifyDataSetChangedNum(tabs);
        } else {
            for (TextView badge : badgeViews) {
                badge.setVisibility(GONE);
            }
        }
        updateColors();
        requestLayout();
    }

    private void updateColors() {
        for (int i = 0; i < titleViews.size(); i++) {
            titleViews.get(i).setTextColor(i == currentItem ? selectedColor : unselectColor);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        // 下划线在当前页标签下，滑动时按偏移移向下一个标签
        float tabWidth = (float) getWidth() / count;
        float left = (scrollPosition + scrollOffset) * tabWidth;
        canvas.drawRect(left, getHeight() - lineHeight, left + tabWidth, getHeight(), linePaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page at the left edge and positionOffset is how far, from 0 to 1, the
        // next page has come in. The underline follows both without changing the title colours.
        scrollPosition = position;
        scrollOffset = positionOffset;
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // State is updated before the outside listener is called, so that listener sees the
        // indicator already on the new page.
        currentItem = position;
        scrollPosition = position;
        scrollOffset = 0;
        updateColors();
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
