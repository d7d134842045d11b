/*
 * Merges one page of points history into IntegralActivity's shared integralList.
 * IntegralRefreshListener resets pageIndex to 1 before the request, and IntegralLoadListener
 * increments it first. The list is kept ending in a blank IntegralModel footer drawn by
 * IntegralAdapter. A page of 20 items enables load-more, and a shorter page disables it.
 */
package com.pellezo.me.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.me.domain.IntegralListModel;
import com.pellezo.me.domain.IntegralModel;

class IntegralListCallback extends RequestCallBack<String> {
    final IntegralActivity activity;
    final boolean loadMore;

    IntegralListCallback(IntegralActivity integralActivity, boolean loadMore) {
        super();
        this.activity = integralActivity;
        this.loadMore = loadMore;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // A failed load-more undoes IntegralLoadListener's increment, so the same page is
        // requested next time.
        if (this.loadMore) {
            this.activity.pageIndex--;
        }
        this.activity.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        IntegralListModel model;
        try {
            model = IntegralListModel.parse(response.result);
            int size = model.getData().size();
            if (size != 0) {
                // Page 1 replaces the whole list, footer included; later pages only strip the old
                // footer before appending.
                if (this.activity.pageIndex == 1) {
                    this.activity.integralList.clear();
                } else {
                    // drop the previous footer item
                    this.activity.integralList.remove(this.activity.integralList.size() - 1);
                }
                this.activity.integralList.addAll(model.getData());
                this.activity.adapter.notifyDataSetChanged();
            }
            // An empty load-more page rolls pageIndex back and leaves the load-more state and the
            // existing footer untouched.
            if (this.loadMore && model.getData().size() == 0) {
                this.activity.pageIndex--;
                this.activity.refreshLayout.setRefreshing(false);
                return;
            }
            // Whether or not more pages exist, a fresh placeholder is appended to act as the
            // footer, unless an empty reply kept the existing one. For example, 20 items gives 21
            // list entries.
            if (model.getData().size() < 20) {
                this.activity.refreshLayout.setLoading(false);
                this.activity.adapter.setLoadMoreEnabled(false);
                if (size != 0 || this.activity.integralList.isEmpty()) {
                    this.activity.integralList.add(new IntegralModel());
                }
            } else {
                this.activity.refreshLayout.setLoading(true);
                this.activity.adapter.setLoadMoreEnabled(true);
                this.activity.integralList.add(new IntegralModel());
            }
            this.activity.refreshLayout.setRefreshing(false);
        } catch (Exception e) {
            this.activity.refreshLayout.setRefreshing(false);
        } catch (Throwable th) {
            this.activity.refreshLayout.setRefreshing(false);
            throw th;
        }
    }
}
