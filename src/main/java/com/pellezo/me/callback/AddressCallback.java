/*
 * Single-method callback that is handed one RegeocodeAddress from the AMap geocoder package.
 */
package com.pellezo.me.callback;

import com.amap.api.services.geocoder.RegeocodeAddress;

/***
 * 根据经纬度获取到地址回调
 */
public interface AddressCallback {
	public void onAddressResolved(RegeocodeAddress regeocodeAddress);
}
