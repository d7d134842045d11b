/*
 * Click listener on a comment's delete icon that passes that comment's id to the activity's
 * deleteComment.
 */
package com.pellezo.me.activity;

import android.view.View;

import com.pellezo.me.domain.CommentModel;

/**
 * 删除评论
 */
class DeleteCommentClickListener implements View.OnClickListener {
	final MomentCommentAdapter adapter;
	final CommentModel     comment;

	DeleteCommentClickListener(MomentCommentAdapter adapter, CommentModel comment) {
		super();
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.deleteComment(comment.getCommentId());
	}
}
