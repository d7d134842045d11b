/*
 * Applies one page of message-center results to the activity: page 1 replaces the list and later
 * pages append to it. The empty view, the load-more switch and the adapter are then updated. The
 * refresh spinner is stopped whether parsing succeeds or fails.
 */
package com.pellezo.me.activity;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.MessageCenterListModel;
import com.pellezo.me.domain.MessageCenterModel;

import java.util.List;

class MessageListRequestCallback extends RequestCallBack<String> {
    final MessageCenterActivity activity;

    MessageListRequestCallback(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.refreshLayout.setLoading(false);
        activity.refreshLayout.setRefreshing(false);
        UIHelper.toastMessage(activity.mContext,
                activity.getResources().getString(R.string.network_anomaly));
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            MessageCenterListModel m = MessageCenterListModel
                    .parse(responseInfo.result);

            // The refresh listener sets pageIndex to 1 and the load listener raises it before each
            // request, so here it tells whether this reply is a first page.
            if (activity.pageIndex == 1) {
                activity.messages.clear();
            }

            List<MessageCenterModel> list = m.getData();
            activity.messages.addAll(list);

            if (activity.messages.size() == 0) {
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.listView.setVisibility(View.GONE);
            } else {
                activity.emptyView.setVisibility(View.GONE);
                activity.listView.setVisibility(View.VISIBLE);
            }

            // A page shorter than 10 items is taken as the last and turns load-more off; a page of
            // exactly 10 leaves it on, so one more, possibly empty, page may be fetched.
            if (list.size() < 10) {
                activity.refreshLayout.setRefresh(false);
            } else {
                activity.refreshLayout.setRefresh(true);
            }

            activity.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            UIHelper.toastMessage(activity.mContext,
                    activity.getResources().getString(R.string.data_exception));
        } finally {
            // Only pages past 1 come from load-more, so only then is the loading state reset; the
            // refreshing state is always reset.
            if (activity.pageIndex > 1) {
                activity.refreshLayout.setLoading(false);
            }
            activity.refreshLayout.setRefreshing(false);
        }
    }
}
