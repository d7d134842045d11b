/*
 * Opens the map marker screen for the moment loaded in the details screen. It passes the
 * coordinates, marker picture, address and owner id as bundle strings, plus a business tag of 1.
 */
package com.pellezo.me.activity;

import android.os.Bundle;
import android.view.View;

import com.pellezo.framework.utils.UIHelper;

class OpenMapClickListener implements View.OnClickListener {
    final MomentDetailsCallBack callBack;

    OpenMapClickListener(MomentDetailsCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onClick(View v) {
        // If the static moment is missing or any read fails, the exception is swallowed and the
        // tap does nothing.
        try {
            Bundle bundle = new Bundle();
            // Latitude and longitude travel as strings made by String.valueOf, so the map screen
            // must parse them back.
            bundle.putString("latitude_tag", String.valueOf(MomentDetailsActivity.moment.getLatitude()));
            bundle.putString("longitude_tag", String.valueOf(MomentDetailsActivity.moment.getLongitude()));
            bundle.putString("filepath_tag", MomentDetailsActivity.moment.getMarkerPicFile());
            bundle.putString("content_tag", MomentDetailsActivity.moment.getDetailAddress());
            bundle.putString("user_id", MomentDetailsActivity.moment.getUserId());
            bundle.putInt("map_business_tag", 1);
            UIHelper.startActivity(this.callBack.activity.context, MapMarkerActivity.class, bundle);
        } catch (Exception e) {
        }
    }
}
