/*
 * Turns any tap on the release screen's map into a request to pick an address, seeding the picker
 * with the activity's current position.
 */
package com.pellezo.me.activity;

import android.os.Bundle;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.MapView;
import com.pellezo.framework.utils.UIHelper;

class LandmarkLocationClickListener implements MapView.OnMapClickListener {
    final LandmarkReleaseActivity activity;

    LandmarkLocationClickListener(LandmarkReleaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // The tapped LatLng is ignored; the picker starts from activity.position, and its answer
        // comes back through the activity's result handling under request code 2.
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude_tag", activity.position.getLatitude());
        bundle.putDouble("longitude_tag", activity.position.getLongitude());
        UIHelper.startActivityForResult(activity.mContext, SelectAddressActivity.class, 2, bundle);
    }
}
