/*
 * Callbacks for refresh, load more, and refresh completion.
 */
package com.pellezo.framework.xlstview;

public abstract interface RefreshLoadListener {
	public abstract void onRefresh();

	public abstract void onLoadMore();
	
	/**
	 * 刷新完成
	 **/
	public abstract void onRefreshDone();
}
