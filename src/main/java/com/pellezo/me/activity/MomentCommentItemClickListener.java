/*
 * Row click listener that forwards the position captured at bind time to the activity's
 * onCommentItemClick.
 */
package com.pellezo.me.activity;

import android.view.View;

class MomentCommentItemClickListener implements View.OnClickListener {
	final int            position;
	final MomentCommentAdapter adapter;

	MomentCommentItemClickListener(MomentCommentAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.onCommentItemClick(position);
	}
}
