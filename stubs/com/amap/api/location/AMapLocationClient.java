/*
 * Stand-in for the AMap location SDK's AMapLocationClient (a device): startLocation() answers,
 * later on the main thread, with one fix taken from the app's string resources, looked up by
 * name: amap_location_lat, amap_location_lng (degrees) and, for the address parts,
 * amap_location_province, amap_location_city, amap_location_district, amap_location_citycode,
 * amap_location_adcode, amap_location_road, amap_location_address. Without amap_location_lat /
 * amap_location_lng it answers with a fixed place (West Lake, Hangzhou), whose address parts
 * then fill any part that has no string.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    static final double FIXED_LAT = 30.2590;
    static final double FIXED_LNG = 120.1485;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private Runnable pending;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        stopLocation();
        started = true;
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                if (started && listener != null) listener.onLocationChanged(fix());
            }
        };
        mainHandler.post(pending);
    }

    public void stopLocation() {
        started = false;
        if (pending != null) mainHandler.removeCallbacks(pending);
        pending = null;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation fix() {
        String lat = setting("amap_location_lat"), lng = setting("amap_location_lng");
        boolean fixed = lat == null || lng == null;
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(fixed ? FIXED_LAT : Double.parseDouble(lat.trim()));
        location.setLongitude(fixed ? FIXED_LNG : Double.parseDouble(lng.trim()));
        location.setAccuracy(30f);
        location.setTime(System.currentTimeMillis());
        location.setErrorCode(0);
        if (option.isNeedAddress()) {
            location.setProvince(part("amap_location_province", fixed ? "浙江省" : ""));
            location.setCity(part("amap_location_city", fixed ? "杭州市" : ""));
            location.setDistrict(part("amap_location_district", fixed ? "西湖区" : ""));
            location.setCityCode(part("amap_location_citycode", fixed ? "0571" : ""));
            location.setAdCode(part("amap_location_adcode", fixed ? "330106" : ""));
            location.setRoad(part("amap_location_road", fixed ? "北山街" : ""));
            location.setAddress(part("amap_location_address", fixed ? "浙江省杭州市西湖区北山街" : ""));
        }
        return location;
    }

    private String part(String name, String fallback) {
        String value = setting(name);
        return value == null ? fallback : value;
    }

    /** A string resource of the app by name, or null when it has none. */
    private String setting(String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
