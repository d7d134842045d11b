/*
 * Handles the HTTP response for a page of collection items: it parses the response, merges the
 * items into CollectionActivity's list and lets the list base class update the footer and refresh.
 * Network failures and parse failures each become an error toast.
 */
package com.pellezo.me.activity;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.me.R;
import com.pellezo.me.domain.CollectionListModel;
import com.pellezo.me.domain.CollectionModel;

import java.util.List;

class CollectionCallback extends RequestCallBack<String> {
    final CollectionActivity activity;

    CollectionCallback(CollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException exception, String msg) {
        activity.showError(activity.getResources().getString(R.string.network_anomaly));
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            // Any exception from parsing, or from the steps below, lands in the catch and shows
            // the data-exception message instead.
            CollectionListModel model = CollectionListModel.parse(responseInfo.result);
            activity.totalRecord = model.getTotalRecord();
            // state 2: refreshing, so the old items are replaced
            if (activity.listView.getState() == 2)
                activity.collectionList.clear();
            List<CollectionModel> models = model.getData();
            activity.collectionList.addAll(models);
            // Called after addAll, so the adapter count that onDataLoaded reads already includes
            // the new page.
            activity.onDataLoaded(models.size());
            activity.emptyView.setVisibility(View.GONE);
            // The empty view reappears only when the whole list is empty after the merge, not when
            // just this page is empty.
            if (activity.collectionList.size() == 0) {
                activity.emptyText.setText(R.string.empty_text);
                activity.emptyView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            activity.showError(activity.getResources().getString(R.string.data_exception));
        }
    }
}
