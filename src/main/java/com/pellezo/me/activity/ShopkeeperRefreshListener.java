package com.pellezo.me.activity;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh hook: resets the activity to page 1 and reloads with loadMore false, so
 * StoreListCallback clears dataList first.
 */
class ShopkeeperRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	private ShopkeeperActivity activity;
	
	ShopkeeperRefreshListener(ShopkeeperActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		this.activity.page = 1;
		this.activity.loadStores(false);
	}

}
