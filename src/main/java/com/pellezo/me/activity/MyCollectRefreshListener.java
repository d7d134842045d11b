/*
 * Handles swipe-to-refresh for MyCollectActivity. pageIndex is reset to 1 and page 1 is requested
 * without the load-more flag, so CollectListCallBack clears and rebuilds collectList.
 */
package com.pellezo.me.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class MyCollectRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
	final MyCollectActivity activity;

	MyCollectRefreshListener(MyCollectActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * 刷新事件
	 */
	@Override
	public void onRefresh()
	{
		activity.pageIndex = 1;
		activity.loadData(activity.pageIndex, false);
	}
}
