/*
 * Opens the geography search once a reverse geocode result arrives. It passes the resolved city
 * code, the map's visible area points and any current keyword. The search result comes back under
 * request code 17.
 */
package com.pellezo.me.activity;

import android.os.Bundle;

import com.amap.api.services.geocoder.RegeocodeAddress;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.callback.AddressCallback;

import java.util.ArrayList;

class MainGeocodeListener implements AddressCallback {
    final MainActivity activity;

    MainGeocodeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddressResolved(RegeocodeAddress address) {
        String code = address.getCityCode();
        Bundle bundle = new Bundle();
        // getVisualArea must return an ArrayList, or this cast throws ClassCastException.
        bundle.putSerializable("points", (ArrayList) activity.mapHandle.getVisualArea());
        bundle.putString("city_code", code);
        // searchKeyword must not be null; an empty keyword is left out of the bundle.
        if (!activity.searchKeyword.equals("")) {
            bundle.putString("geographysearch_text", activity.searchKeyword);
        }
        UIHelper.startActivityForResult(activity.mContext, GeographySearchActivity.class, 17, bundle);
    }
}
