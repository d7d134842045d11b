package com.pellezo.me.activity;

import com.pellezo.framework.widget.RecyclerRefreshLayout.OnLoadListener;

/**
 * Load-more hook: increments the activity's page and loads it with loadMore true.
 * ThingsAroundListCallback decrements it again on failure or on an empty page.
 */
class ThingsAroundLoadListener implements OnLoadListener {
	private ThingsAroundActivity activity;

	ThingsAroundLoadListener(ThingsAroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoad() {
		this.activity.page++;
		this.activity.loadThings(this.activity.page, true);
	}

}
