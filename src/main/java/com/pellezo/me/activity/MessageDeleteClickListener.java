/*
 * Click listener that ties one message-center row's delete icon to that row's message, reaching
 * the activity through the adapter.
 */
package com.pellezo.me.activity;

import android.view.View;

import com.pellezo.me.domain.MessageCenterModel;

/**
 * Hands the row's message to the activity's confirmDelete.
 */
class MessageDeleteClickListener implements View.OnClickListener {
    final MessageCenterAdapter adapter;
    final MessageCenterModel model;

    MessageDeleteClickListener(MessageCenterAdapter adapter, MessageCenterModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        // The model is fixed when the listener is built, which is why the adapter makes a new
        // listener on every bind.
        adapter.activity.confirmDelete(model);
    }
}
