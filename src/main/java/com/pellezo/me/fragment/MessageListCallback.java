/*
 * Handles the HTTP reply for one page of MessageFragment's message list and writes directly into
 * that fragment's fields. On success it parses the reply, then replaces or extends the messages
 * list, switches between the tips view and the RecyclerView, and turns load-more on or off. On
 * failure it rolls back the page number of a load-more request. Each success that reaches the end
 * leaves one blank MessageCenterModel as the last element of the list, and the next page's success
 * removes it before appending.
 */
package com.pellezo.me.fragment;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.MessageCenterListModel;
import com.pellezo.me.domain.MessageCenterModel;

import java.util.List;

class MessageListCallback extends RequestCallBack<String> {
    final MessageFragment fragment;
    final boolean isLoadMore;

    MessageListCallback(MessageFragment messageFragment, boolean loadMore) {
        fragment = messageFragment;
        isLoadMore = loadMore;
    }

    @Override
    public void onFailure(HttpException exception, String strMsg) {
        if (isLoadMore) {
            // Steps pageIndex back by one after a failed load-more, so the next attempt asks for
            // the same page number again.
            fragment.pageIndex--;
        }

        fragment.refreshLayout.setRefreshing(false);

        UIHelper.toastMessage(fragment.getContext(), fragment.getResources().getString(R.string.network_anomaly));
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            MessageCenterListModel responseModle = MessageCenterListModel.parse(responseInfo.result);

            if (fragment.pageIndex == 1) {
                fragment.messages.clear();
            } else {
                // For pages after the first, removes the trailing blank entry added by the
                // previous success, so the new items are appended directly after the real ones.
                fragment.messages.remove(fragment.messages.size() - 1);
            }

            List<MessageCenterModel> tempList = responseModle.getData();

            fragment.messages.addAll(tempList);

            if (fragment.messages.size() == 0) {
                //没有消息
                fragment.tipsView.setVisibility(View.VISIBLE);
                fragment.recyclerView.setVisibility(View.GONE);
            } else {
                fragment.tipsView.setVisibility(View.GONE);
                fragment.recyclerView.setVisibility(View.VISIBLE);
            }

            // Fewer than 10 new items means this is the last page: 7 items turn load-more off,
            // while exactly 10 keep it on. The blank entry is added in both branches, so the list
            // size is the real item count plus one.
            if (tempList.size() < 10) {
                fragment.refreshLayout.setLoading(false);
                fragment.adapter.setLoadMoreEnabled(false);
                fragment.messages.add(new MessageCenterModel());
            } else {
                fragment.refreshLayout.setLoading(true);
                fragment.adapter.setLoadMoreEnabled(true);
                fragment.messages.add(new MessageCenterModel());
            }

            fragment.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            UIHelper.toastMessage(fragment.getContext(), fragment.getResources().getString(R.string.data_exception));
        } finally {
            fragment.refreshLayout.setRefreshing(false);
        }
    }
}
