/*
 * Drives paging for PictureActivity's pull-to-refresh grid. Pulling down reloads from page 1, and
 * pulling up advances pageIndex and loads that page.
 */
package com.pellezo.me.activity;

import android.widget.GridView;

import com.pellezo.framework.pulltorefresh.library.OnPullRefreshListener;
import com.pellezo.framework.pulltorefresh.library.PullToRefreshBase;
import com.pellezo.framework.utils.UIHelper;

class PictureRefreshListener implements OnPullRefreshListener<GridView>
{
	final PictureActivity activity;

	PictureRefreshListener(PictureActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPullDown(PullToRefreshBase<GridView> refreshView)
	{
		this.activity.pageIndex = 1;
		this.activity.loadData();
	}

	@Override
	public void onPullUp(PullToRefreshBase<GridView> refreshView)
	{
		activity.pageIndex = activity.pageIndex + 1;
		// With a totalPage of 3, a pull from page 3 sets pageIndex to 4, closes the refresh view
		// and shows a toast instead of loading. pageIndex stays at 4.
		if (activity.pageIndex > activity.pictureListModel.getTotalPage())
		{
			activity.refreshView.onRefreshComplete();
			UIHelper.toastMessage(activity.context, "已加载全部");
		}
		else
		{
			activity.loadData();
		}

	}
}
