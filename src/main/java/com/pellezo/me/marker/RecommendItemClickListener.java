/*
 * Opens the detail screen for one recommended item, passing its moment id under "moment_id".
 * Moment-type items go to MomentDetailsActivity and Landmark-type items to ShopdetailActivity,
 * started from the adapter's presenter context.
 */
package com.pellezo.me.marker;

import android.os.Bundle;
import android.view.View;

import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.activity.MomentDetailsActivity;
import com.pellezo.me.activity.ShopdetailActivity;
import com.pellezo.me.common.SysEnums;
import com.pellezo.me.domain.RecommandModel;

class RecommendItemClickListener implements View.OnClickListener {
    final RecommendListAdapter adapter;
    final RecommandModel model;

    RecommendItemClickListener(RecommendListAdapter adapter, RecommandModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        if (model.getMomentType() == SysEnums.EnumMomentType.Moment.getValue()) {
            Bundle bundle = new Bundle();
            bundle.putString("moment_id", this.model.getMomentId());
            UIHelper.startActivity(adapter.presenter.context, MomentDetailsActivity.class, bundle);
        } else if (model.getMomentType() == SysEnums.EnumMomentType.Landmark.getValue()) {
            Bundle bundle = new Bundle();
            bundle.putString("moment_id", this.model.getMomentId());
            UIHelper.startActivity(adapter.presenter.context, ShopdetailActivity.class, bundle);
        }
    }
}
