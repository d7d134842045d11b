package com.pellezo.me.activity;

import com.pellezo.framework.widget.RecyclerRefreshLayout.OnLoadListener;

/**
 * Load-more hook: advances the activity's page and requests it with loadMore true.
 * StoreListCallback steps the page back on failure.
 */
class ShopkeeperLoadListener implements OnLoadListener {

	private ShopkeeperActivity activity;
	
	ShopkeeperLoadListener(ShopkeeperActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoad() {
		this.activity.page++;
		this.activity.loadStores(true);
	}

}
