/*
 * Wraps an AMap location client. The constructor creates the client and applies a high-accuracy,
 * single-fix configuration with address lookup. Callers set a listener, then call startLocation,
 * and call release to stop and destroy the client.
 */
package com.pellezo.me.marker;

import android.content.Context;

import com.amap.api.location.AMapLocationClientOption;

public class LocationHelper {
    public com.amap.api.location.AMapLocationClient locationClient = null; // 定位客户端
    private AMapLocationClientOption clientOption = null; // 客户端配置对象
    private com.amap.api.location.AMapLocationListener locationListener; // 高德定位监听

    /**
     * 构造函数中传入上下文
     * @param context 上下文
     */
    public LocationHelper(Context context) {
        locationClient = new com.amap.api.location.AMapLocationClient(context);// 初始化定位客户端
        configureClientOption();// 设置客户端配置参数
    }

    /**
     * 客户端配置参数
     */
    private void configureClientOption() {
        clientOption = new AMapLocationClientOption();
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        clientOption.setNeedAddress(true);
        // With once-location on, a single fix is requested, so the 2000 ms interval below applies
        // only to continuous mode.
        clientOption.setOnceLocation(true);
        clientOption.setWifiActiveScan(true);
        // Mock locations are rejected.
        clientOption.setMockEnable(false);
        clientOption.setInterval(2000L);
        locationClient.setLocationOption(clientOption);// 将配置对象传入客户端
    }

    /**
     * 释放定位服务
     */
    public void release() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }

    /**
     * Set this before startLocation so the fix has a receiver.
     */
    public void setLocationListener(com.amap.api.location.AMapLocationListener locationListener) {
        this.locationListener = locationListener;
        locationClient.setLocationListener(this.locationListener); // 设置监听
    }

    public void startLocation() {
        locationClient.startLocation();
    }
}
