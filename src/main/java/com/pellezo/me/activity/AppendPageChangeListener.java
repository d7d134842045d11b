/*
 * Page-change listener for the append pager. It shows the selected append's text, sizes the text
 * view from its line count, and stores the selected index in the activity's static currentIndex.
 */
package com.pellezo.me.activity;

import android.support.v4.view.ViewPager;

import com.pellezo.me.common.Common;

class AppendPageChangeListener implements ViewPager.OnPageChangeListener {
	final MomentDetailsActivity activity;

	AppendPageChangeListener(MomentDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {

		activity.appendContentView.setText(MomentDetailsActivity.moment.getMomentAppends().get(position).getAppendContent());
		// Any line count from one to two gets the fixed 52dp; four lines give 4 × 26dp = 104dp.
		if (activity.appendContentView.getLineCount() != 0) {
			if (activity.appendContentView.getLineCount() < 3) {
				activity.appendContentParams.height = Common.dip2px(activity.context, 52);
			} else {
				activity.appendContentParams.height = activity.appendContentView.getLineCount() * Common.dip2px(activity.context, 26);
			}
		} else {
			// 文本尚未排版时，等布局完成后再计算高度
			activity.appendContentView.post(new AppendHeightRunnable(this));
		}
		MomentDetailsActivity.currentIndex = position;
		// The params are applied here even when the height is deferred, because the posted
		// runnable writes into this same params object.
		activity.appendContentView.setLayoutParams(activity.appendContentParams);
	}

}
