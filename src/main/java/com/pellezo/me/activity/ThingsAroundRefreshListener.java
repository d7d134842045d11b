package com.pellezo.me.activity;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh hook: resets page to 1 and loads with loadMore false, so
 * ThingsAroundListCallback clears dataList and thingsData before applying the results.
 */
class ThingsAroundRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	private ThingsAroundActivity activity;
	
	ThingsAroundRefreshListener(ThingsAroundActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		this.activity.page = 1;
		this.activity.loadThings(activity.page, false);
	}

}
