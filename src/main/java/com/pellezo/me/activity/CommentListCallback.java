/*
 * Fills the comment list of the moment details screen from a server reply. A non-empty list
 * replaces the activity's comments and refreshes the adapter. An empty list hides the list, header
 * and footer and shows the no-comments view. Network failures and parse errors change nothing.
 */
package com.pellezo.me.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.me.domain.CommentListModel;

class CommentListCallback extends RequestCallBack<String> {
    final MomentDetailsActivity activity;

    CommentListCallback(MomentDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException e, String s) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        try {
            CommentListModel commentListModel = CommentListModel.parse(info.result);
            if (commentListModel.getData().size() != 0) {
                // hasComments records which set of views is showing, so visibility is switched
                // only on the first non-empty reply after none; 8 is View.GONE and 0 is
                // View.VISIBLE.
                if (!this.activity.hasComments) {
                    this.activity.hasComments = true;
                    this.activity.noCommentView.setVisibility(8);
                    this.activity.commentListView.setVisibility(0);
                    this.activity.commentHeaderView.setVisibility(0);
                    this.activity.commentFooterView.setVisibility(0);
                }
                // Clearing before addAll replaces the comments rather than appending, so a
                // repeated reply does not duplicate entries.
                this.activity.comments.clear();
                this.activity.comments.addAll(commentListModel.getData());
                this.activity.commentAdapter.notifyDataSetChanged();
                return;
            }
            // Resetting the flag lets a later non-empty reply show the list views again.
            this.activity.hasComments = false;
            this.activity.noCommentView.setVisibility(0);
            this.activity.commentListView.setVisibility(8);
            this.activity.commentHeaderView.setVisibility(8);
            this.activity.commentFooterView.setVisibility(8);
        } catch (Exception e) {
        }
    }
}
