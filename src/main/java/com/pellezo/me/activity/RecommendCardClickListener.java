/*
 * Opens the detail screen for a tapped recommendation card, chosen by moment type. A plain moment
 * opens MomentDetailsActivity and a landmark opens ShopdetailActivity, and both receive the moment
 * id under moment_id. Any other type makes the tap do nothing.
 */
package com.pellezo.me.activity;

import android.os.Bundle;
import android.view.View;

import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.common.SysEnums;
import com.pellezo.me.domain.RecommandModel;

class RecommendCardClickListener implements View.OnClickListener {
    final RecommendListAdapter adapter;
    final RecommandModel model;

    RecommendCardClickListener(RecommendListAdapter adapter, RecommandModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        if (model.getMomentType() == SysEnums.EnumMomentType.Moment.getValue()) {
            Bundle bundle = new Bundle();
            bundle.putString("moment_id", model.getMomentId());
            // The adapter's owning activity serves as the launch context.
            UIHelper.startActivity(adapter.activity, MomentDetailsActivity.class, bundle);
        } else if (model.getMomentType() == SysEnums.EnumMomentType.Landmark.getValue()) {
            Bundle bundle = new Bundle();
            bundle.putString("moment_id", model.getMomentId());
            UIHelper.startActivity(adapter.activity, ShopdetailActivity.class, bundle);
        }
    }
}
