/*
 * Handles the pull-up gesture for MyCollectActivity. It advances pageIndex before requesting that
 * page with the load-more flag, and CollectListCallBack undoes the increment on failure or an
 * empty page.
 */
package com.pellezo.me.activity;

import com.pellezo.framework.widget.RecyclerRefreshLayout.OnLoadListener;

class MyCollectLoadListener implements OnLoadListener
{
	final MyCollectActivity activity;
	
	MyCollectLoadListener(MyCollectActivity activity)
	{
		this.activity = activity;
	}

	/*
	 * 上拉刷新事件
	 */
	@Override
	public void onLoad()
	{
		activity.pageIndex = activity.pageIndex + 1;
		activity.loadData(activity.pageIndex, true);
	}
}
