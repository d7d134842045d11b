/*
 * Handles the HTTP reply for one page of the collect list and rewrites MyCollectActivity's shared
 * state: collectList, pageIndex, collectListModel, the empty view and the refresh layout. The page
 * number and the load-more flag are fixed at construction, and both outcomes stop the refresh
 * spinner.
 */
package com.pellezo.me.activity;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.me.domain.CollectListModel;
import com.pellezo.me.domain.CollectModel;

class CollectListCallBack extends RequestCallBack<String>
{
	final int page;
	final boolean loadMore;
	final MyCollectActivity activity;

	CollectListCallBack(MyCollectActivity activity,int page,boolean loadMore)
	{
		this.activity = activity;
		this.page = page;
		this.loadMore = loadMore;
	}

	@Override
	public void onFailure(HttpException error, String msg)
	{
		// A failed load-more undoes the pageIndex increment made by MyCollectLoadListener, so the
		// next pull asks for the same page again.
		if (this.loadMore)
		{
			this.activity.pageIndex = this.activity.pageIndex - 1;
		}
		
		this.activity.refreshLayout.setRefreshing(false);
	}

	@Override
	public void onSuccess(ResponseInfo<String> response)
	{
		try
		{
			this.activity.collectListModel = CollectListModel.parse(response.result);

			// Page 1 replaces the list. Later pages first drop the blank footer CollectModel that
			// the previous reply left at the end.
			if (page == 1)
			{
				this.activity.collectList.clear();
			}
			else
			{
				this.activity.collectList.remove(activity.collectList.size() - 1);
			}

			if (this.loadMore && this.activity.collectListModel.getData().size() == 0)
			{
				this.activity.pageIndex = this.activity.pageIndex - 1;
			}

			// An empty first page shows the empty view and adds no footer row.
			if (page == 1 && this.activity.collectListModel.getData().size() == 0)
			{
				this.activity.emptyView.setVisibility(View.VISIBLE);
			}
			else
			{
				this.activity.collectList.addAll(activity.collectListModel.getData());
				// Fewer than 10 records marks the last page and switches load-more off. In both
				// branches a blank CollectModel is appended as the footer row that CollectAdapter
				// expects at index size-1.
				if (activity.collectListModel.getData().size() < 10)
				{
					this.activity.refreshLayout.setLoading(false);
					this.activity.adapter.setLoadMoreEnabled(false);
					this.activity.collectList.add(new CollectModel());
				}
				else
				{
					this.activity.refreshLayout.setLoading(true);
					this.activity.adapter.setLoadMoreEnabled(true);
					this.activity.collectList.add(new CollectModel());
				}
				
				this.activity.adapter.notifyDataSetChanged();
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
			this.activity.refreshLayout.setRefreshing(false);
		}
	}

}
