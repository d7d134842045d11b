/*
 * Click handler for a moment search result. It opens a detail screen chosen by the moment's type
 * and passes the moment id under the moment_id key.
 */
package com.pellezo.me.fragment;

import android.os.Bundle;
import android.view.View;

import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.activity.MomentDetailsActivity;
import com.pellezo.me.activity.ShopdetailActivity;
import com.pellezo.me.common.SysEnums;
import com.pellezo.me.domain.MomentModel;

class MomentItemClickListener implements View.OnClickListener {
	final MomentSearchAdapter adapter;
	final MomentModel model;

	MomentItemClickListener(MomentSearchAdapter adapter,MomentModel model) {
		this.adapter = adapter;
		this.model=model;
	}

	@Override
	public void onClick(View arg0) {
		// Landmark moments open the shop detail screen and plain moments open moment details. Any
		// other type value makes the click do nothing.
		if(model.getMomentType()==SysEnums.EnumMessageCenterType.LandMark.getValue()){
			Bundle bundle = new Bundle();
			bundle.putSerializable("moment_id",model.getMomentId());
			UIHelper.startActivity(adapter.fragment.getActivity(), ShopdetailActivity.class, bundle);
		}
		else if(model.getMomentType()==SysEnums.EnumMessageCenterType.Moment.getValue()){
			Bundle bundle = new Bundle();
			bundle.putSerializable("moment_id",model.getMomentId());
			UIHelper.startActivity(adapter.fragment.getActivity(), MomentDetailsActivity.class, bundle);
		}
		
	}

}
