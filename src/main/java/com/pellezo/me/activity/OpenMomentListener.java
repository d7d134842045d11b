/*
 * Row click handler that opens the details screen for the moment a message refers to, passing the
 * message's source id under the moment_id key.
 */
package com.pellezo.me.activity;

import android.os.Bundle;
import android.view.View;

import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.domain.MessageCenterModel;

class OpenMomentListener implements View.OnClickListener {
    final MessageCenterAdapter adapter;
    final MessageCenterModel model;

    OpenMomentListener(MessageCenterAdapter adapter, MessageCenterModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // The moment is named by the message's source id, not by its message id.
        bundle.putString("moment_id", model.getMessageSourceId());
        UIHelper.startActivity(adapter.activity.mContext, MomentDetailsActivity.class, bundle);
    }
}
