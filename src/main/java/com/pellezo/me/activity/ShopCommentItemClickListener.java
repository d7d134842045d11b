/*
 * Forwards a tap on a comment row to the shop detail activity's onCommentItemClick, passing the
 * position recorded when the row was bound.
 */
package com.pellezo.me.activity;

import android.view.View;

class ShopCommentItemClickListener implements View.OnClickListener {
    final CommentListAdapter adapter;
    final int position;

    ShopCommentItemClickListener(CommentListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.onCommentItemClick(position);
    }
}
