package com.pellezo.me.activity;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.me.domain.StoreListModel;
import com.pellezo.me.domain.StoreModel;

/**
 * Applies one page of the store list to ShopkeeperActivity. Page 1 clears dataList, while later
 * pages first drop the trailing footer placeholder. New stores are then added and a fresh empty
 * StoreModel is appended, which ShopkeeperAdapter draws as the footer. A page of fewer than 10
 * items turns loading more off. A failure undoes the page increment made by
 * ShopkeeperLoadListener, and every outcome stops the refresh spinner.
 */
class StoreListCallback extends RequestCallBack<String> {
	
	private ShopkeeperActivity activity;
	private boolean loadMore;
	
	StoreListCallback(ShopkeeperActivity activity, boolean loadMore) {
		this.activity = activity;
		this.loadMore = loadMore;
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
		if (this.loadMore) {
			// Only load-more requests had incremented page, so a refresh failure leaves it at 1.
			this.activity.page--;
		}
		
		this.activity.refreshLayout.setRefreshing(false);
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		try {
			this.activity.storeListModel = StoreListModel.parse(response.result);
			
			if(activity.page == 1){
				activity.dataList.clear();
			}
			else{
				// Relies on the previous page having left its footer placeholder as the last
				// entry.
				activity.dataList.remove(activity.dataList.size() - 1);
			}
			
			// An empty further page steps the page number back and restores only the footer placeholder.
			if (loadMore && activity.storeListModel.getData().size() == 0) {
				activity.page--;
				activity.dataList.add(new StoreModel());
			}
			else {
				if (activity.storeListModel.getData().size() == 0) {
					activity.emptyView.setVisibility(View.VISIBLE);
				}
				else {
					activity.emptyView.setVisibility(View.GONE);
				}
				
				activity.dataList.addAll(activity.storeListModel.getData());
				
				// With 7 items, loading stops and the footer shows its text. With 10, the footer
				// spinner shows and another page may be requested.
				if (activity.storeListModel.getData().size() < 10) {
					activity.refreshLayout.setLoading(false);
		    		activity.adapter.setLoadMoreEnabled(false);
		    		StoreModel model=new StoreModel();
		    		activity.dataList.add(model);
				}
				else {
					activity.refreshLayout.setLoading(true);
		    		activity.adapter.setLoadMoreEnabled(true);
		    		StoreModel model=new StoreModel();
		    		activity.dataList.add(model);
				}
	    		activity.adapter.notifyDataSetChanged();
			}
		}
		catch(Exception ex) {
			
		}
		finally {
	    	activity.refreshLayout.setRefreshing(false);
		}
	}

}
