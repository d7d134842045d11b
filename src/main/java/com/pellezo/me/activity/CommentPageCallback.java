/*
 * Applies one fetched page of comments to the comment screen. A non-empty page is appended, and
 * page 1 first empties the old list. A page with fewer than 20 entries marks the end, and
 * pageIndex goes up by one so that the next load asks for the following page. The load-more
 * progress is hidden whichever way parsing ends.
 */
package com.pellezo.me.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.me.domain.CommentListModel;

class CommentPageCallback extends RequestCallBack<String> {
    final CommentActivity activity;
    final int pageIndex;

    CommentPageCallback(CommentActivity activity, int pageIndex) {
        this.activity = activity;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onFailure(HttpException e, String s) {

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            activity.commentListModel = CommentListModel.parse(responseInfo.result);
            // An empty page leaves the list, pageIndex, hasMore and the loading flag unchanged.
            if (activity.commentListModel.getData().size() != 0) {
                if (pageIndex == 1) {
                    activity.comments.clear();
                }
                // For example, a page of 12 comments sets hasMore to false, and LoadMoreListener
                // then stops requesting pages.
                if (activity.commentListModel.getData().size() < 20) {
                    activity.hasMore = false;
                }
                activity.comments.addAll(activity.commentListModel.getData());
                activity.commentAdapter.notifyDataSetChanged();
                activity.listView.setIsLoading(false);
                activity.pageIndex++;
            }
        } catch (Exception e) {
        } finally {
            // Placed in finally so that the spinner is hidden even when parsing throws.
            activity.loadMoreProgress.hide();
        }
    }
}
