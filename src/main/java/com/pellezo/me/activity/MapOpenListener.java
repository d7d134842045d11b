/*
 * Opens the map-marker screen for the moment shown in the detail activity, passing its coordinates
 * as strings, marker picture, address, owner id and map business tag 1 in a Bundle. Any exception
 * while building or launching ends the click with no further action.
 */
package com.pellezo.me.activity;

import android.os.Bundle;
import android.view.View;

import com.pellezo.framework.utils.UIHelper;

class MapOpenListener implements View.OnClickListener {
    final MomentDetailCallback owner;

    MapOpenListener(MomentDetailCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		try {
			Bundle bd = new Bundle();
			bd.putString("latitude_tag", String.valueOf(ShopdetailActivity.moment
					.getLatitude()));
			bd.putString("longitude_tag", String.valueOf(ShopdetailActivity.moment
					.getLongitude()));
			bd.putString("filepath_tag", ShopdetailActivity.moment.getMarkerPicFile());
			bd.putString("content_tag", ShopdetailActivity.moment.getDetailAddress());
			bd.putString("user_id", ShopdetailActivity.moment.getUserId());
			bd.putInt("map_business_tag", 1);

			UIHelper.startActivity(owner.activity.context, MapMarkerActivity.class, bd);

		} catch (Exception e) {
		}
	}
}
