/*
 * Small replacement for rey5137 material's TabIndicatorView: a horizontal RecyclerView with one
 * text tab per page that a TabIndicatorFactory gives (ViewPagerIndicatorFactory: the pages of a
 * ViewPager, titled by the adapter's page titles). Tapping a tab selects its page; the tab of the
 * current page is marked selected. getAdapter().notifyDataSetChanged() re-reads the factory.
 */
package com.rey.material.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class TabIndicatorView extends RecyclerView {

    private TabIndicatorFactory mFactory;
    private int mSelectedPosition;

    public TabIndicatorView(Context context) {
        this(context, null);
    }

    public TabIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(new TabAdapter());
    }

    public void setTabIndicatorFactory(TabIndicatorFactory factory) {
        if (mFactory != null) {
            mFactory.setTabIndicatorView(null);
        }
        mFactory = factory;
        if (factory != null) {
            factory.setTabIndicatorView(this);
            mSelectedPosition = factory.getCurrentTabIndicator();
        }
        getAdapter().notifyDataSetChanged();
    }

    /** Marks the tab at the position as selected and scrolls to it. */
    public void setCurrentTabIndicator(int position) {
        if (mSelectedPosition != position) {
            int old = mSelectedPosition;
            mSelectedPosition = position;
            getAdapter().notifyItemChanged(old);
            getAdapter().notifyItemChanged(position);
        }
        if (position >= 0 && position < getAdapter().getItemCount()) {
            smoothScrollToPosition(position);
        }
    }

    private class TabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnClickListener {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            android.widget.TextView tab = new android.widget.TextView(parent.getContext());
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            tab.setPadding(pad, pad / 2, pad, pad / 2);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(this);
            return new RecyclerView.ViewHolder(tab) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            android.widget.TextView tab = (android.widget.TextView) holder.itemView;
            tab.setText(mFactory.getTabIndicatorTitle(position));
            tab.setTag(position);
            // The selected tab is shown only by bold black text. The library's TabIndicatorView
            // also draws an indicator line under the selected tab and slides it between tabs.
            boolean selected = position == mSelectedPosition;
            tab.setSelected(selected);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            tab.setTextColor(selected ? Color.BLACK : Color.GRAY);
        }

        @Override
        public int getItemCount() {
            return mFactory == null ? 0 : mFactory.getTabIndicatorCount();
        }

        @Override
        public void onClick(View v) {
            if (mFactory != null && v.getTag() instanceof Integer) {
                mFactory.onTabIndicatorSelected((Integer) v.getTag());
            }
        }
    }

    /** Gives the tabs of a TabIndicatorView and hears which one the user taps. */
    public static abstract class TabIndicatorFactory {

        private TabIndicatorView mView;

        void setTabIndicatorView(TabIndicatorView view) {
            mView = view;
        }

        public abstract int getTabIndicatorCount();

        public abstract CharSequence getTabIndicatorTitle(int position);

        public abstract int getCurrentTabIndicator();

        public abstract void onTabIndicatorSelected(int position);

        /** Tells the view which tab is now current. */
        protected void notifyTabSelected(int position) {
            if (mView != null) {
                mView.setCurrentTabIndicator(position);
            }
        }
    }

    /** Tabs for the pages of a ViewPager. */
    public static class ViewPagerIndicatorFactory extends TabIndicatorFactory implements ViewPager.OnPageChangeListener {

        private final ViewPager mViewPager;

        public ViewPagerIndicatorFactory(ViewPager viewPager) {
            mViewPager = viewPager;
            mViewPager.addOnPageChangeListener(this);
        }

        @Override
        public int getTabIndicatorCount() {
            PagerAdapter adapter = mViewPager.getAdapter();
            return adapter == null ? 0 : adapter.getCount();
        }

        @Override
        public CharSequence getTabIndicatorTitle(int position) {
            PagerAdapter adapter = mViewPager.getAdapter();
            CharSequence title = adapter == null ? null : adapter.getPageTitle(position);
            return title == null ? String.valueOf(position + 1) : title;
        }

        @Override
        public int getCurrentTabIndicator() {
            return mViewPager.getCurrentItem();
        }

        @Override
        public void onTabIndicatorSelected(int position) {
            mViewPager.setCurrentItem(position, true);
        }

        /**
         * The offsets are ignored, so the selected tab changes only in onPageSelected. The
         * library's factory passes them on, so its indicator follows the swipe.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            notifyTabSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
