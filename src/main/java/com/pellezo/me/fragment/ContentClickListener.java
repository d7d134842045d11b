/*
 * Click handler for a message row's content area: it passes the message's source id to the owning
 * fragment, which then requests that moment's details from the server.
 */
package com.pellezo.me.fragment;

import android.view.View;

import com.pellezo.me.domain.MessageCenterModel;

class ContentClickListener implements View.OnClickListener {
	final MessageAdapter adapter;
	final MessageCenterModel messageCenter;

	ContentClickListener(MessageAdapter adapter, MessageCenterModel messageCenter) {
		this.adapter = adapter;
		this.messageCenter = messageCenter;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.loadMomentDetails(messageCenter.getMessageSourceId());
	}
}
