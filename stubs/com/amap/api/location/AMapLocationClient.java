/*
 * Stand-in for the AMap location SDK's AMapLocationClient (a device): startLocation() answers,
 * later on the main thread, with one fix taken from the app's string resources, looked up by
 * name: amap_location_lat, amap_location_lng (degrees) and, for the address parts,
 * amap_location_province, amap_location_city, amap_location_district, amap_location_citycode,
 * amap_location_adcode, amap_location_road, amap_location_address.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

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

    /**
     * Only one fix is posted here even without setOnceLocation; the AMap client keeps reporting
     * every interval until stopLocation().
     */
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
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(Double.parseDouble(setting("amap_location_lat").trim()));
        location.setLongitude(Double.parseDouble(setting("amap_location_lng").trim()));
        location.setAccuracy(30f);
        location.setTime(System.currentTimeMillis());
        location.setErrorCode(0);
        if (option.isNeedAddress()) {
            location.setProvince(setting("amap_location_province"));
            location.setCity(setting("amap_location_city"));
            location.setDistrict(setting("amap_location_district"));
            location.setCityCode(setting("amap_location_citycode"));
            location.setAdCode(setting("amap_location_adcode"));
            location.setRoad(setting("amap_location_road"));
            location.setAddress(setting("amap_location_address"));
        }
        return location;
    }

    /** A string resource of the app by name. */
    private String setting(String name) {
        // A missing resource name gives id 0, and getString then throws
        // Resources.NotFoundException here instead of reporting an error code.
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
