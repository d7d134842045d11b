package com.pellezo.framework.widget.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * ViewPagerIndicator接口
 */
public interface BasicViewPagerIndicator extends ViewPager.OnPageChangeListener
{

	/**
	 * 设置viewPager
	 */
	public void setViewPager(ViewPager view);

	/**
	 * 设置viewPager
	 */
	public void setViewPager(ViewPager view, int initialPosition);

	/**
	 * 设置当前的item的index
	 */
	public void setCurrentItem(int item);

	/**
	 * 设置page变换的监听
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * 当viewpager的页面被更新的时候调用这个方法
	 */
	public void notifyDataSetChanged();
}
