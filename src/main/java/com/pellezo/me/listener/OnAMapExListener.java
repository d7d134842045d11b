/*
 * Callback that receives a reverse-geocoded address from map lookups.
 */
package com.pellezo.me.listener;

import com.amap.api.services.geocoder.RegeocodeAddress;

public interface OnAMapExListener {

    void onRegeocodeCallback(RegeocodeAddress pRegeocodeAddr);
}
