/*
 * Forwards a tap on a comment's delete icon to the comment screen's deleteComment, passing the
 * comment id and list position captured when the row was bound.
 */
package com.pellezo.me.activity;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final String commentId;
    final int position;

    DeleteClickListener(CommentAdapter adptr, String commentId1, int pos) {
        this.adapter = adptr;
        this.commentId = commentId1;
        this.position = pos;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.deleteComment(commentId, position);
    }
}
