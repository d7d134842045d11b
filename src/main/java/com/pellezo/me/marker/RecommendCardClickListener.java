package com.pellezo.me.marker;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.activity.MomentDetailsActivity;
import com.pellezo.me.activity.ShopdetailActivity;
import com.pellezo.me.common.SysEnums.EnumMomentType;
import com.pellezo.me.domain.RecommandModel;

/**
 * Opens the detail screen for a recommended item, chosen by its moment type.
 */
class RecommendCardClickListener implements OnClickListener {
	final CancelRecommendAdapter adapter;
	final RecommandModel model;

	RecommendCardClickListener(CancelRecommendAdapter adapter, RecommandModel model) {
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		// Moment opens MomentDetailsActivity and Landmark opens ShopdetailActivity. Both receive
		// the id under "moment_id", and any other type does nothing.
		if (model.getMomentType() == EnumMomentType.Moment.getValue()) {
			Bundle params = new Bundle();
			params.putString("moment_id", model.getMomentId());
			UIHelper.startActivity(adapter.parent.presenter.context, MomentDetailsActivity.class, params);
		} else if (model.getMomentType() == EnumMomentType.Landmark.getValue()) {
			Bundle params = new Bundle();
			params.putString("moment_id", model.getMomentId());
			UIHelper.startActivity(adapter.parent.presenter.context, ShopdetailActivity.class, params);// 景点
		}
	}

}
