package com.pellezo.me.activity;

import android.view.View;

class CommentItemClickListener3 implements View.OnClickListener {
    final CommentListAdapter adapter;
    final int position;

    CommentItemClickListener3(CommentListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Forwards the position captured at bind time, unchanged.
        adapter.activity.onCommentItemClick(position);
    }
}
