/*
 * Forwards a tap on a comment's delete icon to the shop detail activity's deleteComment, passing
 * the id of the comment captured when the row was bound.
 */
package com.pellezo.me.activity;

import android.view.View;

import com.pellezo.me.domain.CommentModel;

class ShopDeleteCommentClickListener implements View.OnClickListener {
    final CommentListAdapter adapter;
    final CommentModel comment;

    ShopDeleteCommentClickListener(CommentListAdapter adapter, CommentModel comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.deleteComment(comment.getCommentId());
    }
}
