/*
 * Opens MainActivity for a tapped saved item. It passes the model's content id under the same
 * "buildId" key the build search uses, then finishes the CollectionActivity reached through the
 * adapter.
 */
package com.pellezo.me.activity;

import android.os.Bundle;
import android.view.View;

import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.domain.CollectionModel;

class CollectionItemClickListener implements View.OnClickListener {
    final CollectionAdapter adapter;
    final CollectionModel model;

    CollectionItemClickListener(CollectionAdapter adapter, CollectionModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        Bundle b = new Bundle();
        b.putString("buildId", model.getContentId());
        UIHelper.startActivity(adapter.activity.mContext, MainActivity.class, b);
        adapter.activity.finish();
    }
}
