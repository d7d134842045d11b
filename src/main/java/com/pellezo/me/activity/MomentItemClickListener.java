/*
 * Opens a detail screen for a tapped item in the around-moment list, chosen by the item's moment
 * type. The LandMark type opens the shop detail screen and the Moment type opens the moment
 * details screen, each given the moment id under moment_id. Any other type does nothing.
 */
package com.pellezo.me.activity;

import android.os.Bundle;
import android.view.View;

import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.common.SysEnums;
import com.pellezo.me.domain.MomentModel;

class MomentItemClickListener implements View.OnClickListener {
    final AroundMomentAdapter adapter;
    final MomentModel model;
    final int position;

    MomentItemClickListener(AroundMomentAdapter adapter1, MomentModel momentModel, int position1) {
        this.adapter = adapter1;
        this.model = momentModel;
        this.position = position1;
    }

    @Override
    public void onClick(View view) {
        if (this.model.getMomentType() == SysEnums.EnumMessageCenterType.LandMark.getValue()) {
            Bundle bundle = new Bundle();
            // The id is read from the activity's moments list at the stored position rather than
            // from model, so that entry must still be the tapped one when the click arrives.
            bundle.putSerializable("moment_id", ((MomentModel) this.adapter.activity.moments.get(this.position)).getMomentId());
            UIHelper.startActivity(this.adapter.activity.mContext, ShopdetailActivity.class, bundle);
        } else if (this.model.getMomentType() == SysEnums.EnumMessageCenterType.Moment.getValue()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("moment_id", ((MomentModel) this.adapter.activity.moments.get(this.position)).getMomentId());
            UIHelper.startActivity(this.adapter.activity.mContext, MomentDetailsActivity.class, bundle);
        }
    }
}
