/*
 * Keeps the append text under the detail pager in step with the selected page and records that
 * page in the static currentPage, which MomentDetailCallback reads when the moment is loaded
 * again.
 */
package com.pellezo.me.activity;

import android.support.v4.view.ViewPager;

// 切换追加说明文字并调整其高度
class ShopAppendPageChangeListener implements ViewPager.OnPageChangeListener {
    final ShopdetailActivity activity;

    ShopAppendPageChangeListener(ShopdetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) { // 根据说明文字行数设置高度
		activity.appendContentText.setText(ShopdetailActivity.moment.getMomentAppends()
				.get(arg0).getAppendContent());

		// A count of 0 means the new text is not laid out yet, so AppendHeightUpdater sizes it
		// after layout; four lines give 4 × 26dp.
		if (activity.appendContentText.getLineCount() != 0) {
			if (activity.appendContentText.getLineCount() < 3) {
				activity.appendContentParams.height = com.pellezo.me.common.Common
						.dip2px(activity.context, 52);
			} else {
				activity.appendContentParams.height = activity.appendContentText
						.getLineCount()
						* com.pellezo.me.common.Common.dip2px(activity.context, 26);
			}
		} else {
			activity.appendContentText.post(new AppendHeightUpdater(this));
		}

		activity.appendContentText.setLayoutParams(activity.appendContentParams);

		ShopdetailActivity.currentPage = arg0;
	}

}
