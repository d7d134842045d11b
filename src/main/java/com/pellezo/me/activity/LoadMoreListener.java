/*
 * Requests the next page of comments when the list reaches its end, as long as hasMore is still
 * set. The progress is shown and the list marked as loading. CommentPageCallback later hides the
 * progress and, for a non-empty page, clears the loading flag.
 */
package com.pellezo.me.activity;

import com.pellezo.framework.widget.MyListView;

class LoadMoreListener implements MyListView.OnLoadMoreLisenter
{
    private final CommentActivity activity;

    LoadMoreListener(CommentActivity commentActivity)
    {
        activity = commentActivity;
    }

    @Override
    public void onLoadMore()
    {
        if (activity.hasMore)
        {
            activity.loadMoreProgress.show();
            activity.loadComments(activity.pageIndex);
            activity.listView.setIsLoading(true);
        }
    }
}
