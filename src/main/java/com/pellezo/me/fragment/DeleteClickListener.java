/*
 * Click handler for a row's delete icon: it hands the bound message and its row position to the
 * owning fragment, which opens the delete confirmation dialog.
 */
package com.pellezo.me.fragment;

import android.view.View;

import com.pellezo.me.domain.MessageCenterModel;

class DeleteClickListener implements View.OnClickListener {
	final MessageAdapter adapter;
	final MessageCenterModel messageCenter;
	final int position;

	DeleteClickListener(MessageAdapter adapter, MessageCenterModel messageCenter, int position) {
		this.adapter = adapter;
		this.messageCenter = messageCenter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.showDeleteDialog(messageCenter, position);
	}
}
