/*
 * Drives the map view shared through MyApplication. It applies the style and control settings and
 * centers the map on default coordinates read from string resources. When location is enabled, it
 * asks for location permissions two seconds after construction and starts a high-accuracy location
 * client. The first successful fix stops that client, stores the address fields in
 * MyApplication.location, moves the camera and draws one position marker; on later fixes it also
 * posts the release dialog through the Handler. It also reverse-geocodes points on request,
 * converts screen points to map coordinates, and passes map clicks to the listener given to
 * setListener.
 */
package com.pellezo.me.mapbox;

import android.Manifest;
import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.MapView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.callback.AddressCallback;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.domain.LocationModel;
import com.pellezo.me.domain.MapModel;
import com.pellezo.me.view.ReleaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own Handler callback, location listener, geocoder listener and map click listener,
 * so every result comes back into this object and works on its fields.
 */
public class MapHandle implements Handler.Callback, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener, MapView.OnMapClickListener, MapView.OnMapLongClickListener {
    private static final String TAG = MapHandle.class.getSimpleName();
    /**
     * Message codes read in handleMessage: SHOW_RELEASE opens mReleaseDialog, and INIT_LOCATION
     * calls location().
     */
    private final static int MESSAGE_WHAT_SHOW_RELEASE = 1;
    private final static int MESSAGE_WHAT_INIT_LOCATION = 2;
    /**
     * Angle factor used only by decrypt, equal to pi times 3000 divided by 180.
     */
    private static double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
    private float defaultZoom;//默认缩放级别
    /**
     * These start at zero and are overwritten in init from string resources. setCenterCoordinate
     * reads them; onLocationChanged uses its own locals with the same names.
     */
    private double longitude = 0.0;
    private double latitude = 0.0;
    /**
     * Stays true until the first handled successful fix or a loadCacheMap call. While true,
     * onLocationChanged forces zoom 12, always animates and skips the release dialog.
     */
    private boolean isFirstLocation = true;
    /**
     * When false, init neither centers the map nor schedules the automatic location request.
     */
    private boolean isLocation = true;

    private ReleaseDialog mReleaseDialog;
    private Handler mHandler;
    private Context mContext;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    private AddressCallback onAMapExListener;
    private GeocodeSearch geocoderSearch;//接口提供地理编码和逆地理编码功能。
    private OnMapExListener listener;
    private Marker locationMarker;

    private IconFactory mIconFactory;

    /**
     * Same as the two-argument constructor with automatic location turned on.
     */
    public MapHandle(Context ctx) {
        this.mContext = ctx;
        isLocation = true;
        init();
    }

    public MapHandle(Context ctx, boolean isLocation) {
        this.mContext = ctx;
        this.isLocation = isLocation;
        init();
    }


    /**
     * Subtracts fixed offsets from longitude and latitude and converts the result to polar form.
     * It then shrinks the radius and angle by small sine and cosine terms of the coordinates and
     * converts back to a new LatLng.
     */
    public static LatLng decrypt(LatLng gpsData) {
        double x = gpsData.getLongitude() - 0.0065, y = gpsData.getLatitude() - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = StrictMath.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new LatLng(gg_lat, gg_lng);
    }


    /**
     * 初始化
     */
    private void init() {
        // Settings go to MyApplication.mMapView first, so the map view must already exist when
        // this object is constructed.
        initSetting();
        mHandler = new Handler(this);
        // Float.parseFloat and Double.parseDouble throw NumberFormatException if these resource
        // strings are not numeric, and construction fails.
        defaultZoom = Float.parseFloat(mContext.getResources().getString(R.string.default_zoom));
        longitude = Double.parseDouble(mContext.getResources().getString(R.string.default_longitude));
        latitude = Double.parseDouble(mContext.getResources().getString(R.string.default_latitude));
        mReleaseDialog = new ReleaseDialog(mContext);
        mIconFactory = IconFactory.getInstance(mContext);

        geocoderSearch = new GeocodeSearch(mContext);
        geocoderSearch.setOnGeocodeSearchListener(this);

        // Only builds the options; the client itself is created in location().
        initLocation();

        if (isLocation) {
            MyApplication.mMapView.setCenterCoordinate(new LatLng(latitude, longitude));
            MyApplication.mMapView.setZoomLevel(12);
            // After 2000 ms, handleMessage runs location() on the thread whose looper this Handler
            // was created with.
            mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_INIT_LOCATION,2000);
        }
    }

    private void initLocation() {
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mLocationOption.setNeedAddress(true);
        // Continuous mode at a 2000 ms interval: the client keeps reporting until
        // onLocationChanged destroys it after the first fix with error code 0.
        mLocationOption.setOnceLocation(false);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(true);
        mLocationOption.setInterval(2000L);
    }

    private void initSetting() {
        initSetting(MyApplication.mMapView);
    }

    /**
     * Keeps at most one position marker: the previous marker is removed before the new one is
     * added and stored in locationMarker.
     */
    private void showMarker(LatLng latLng, int resId) {
        //清除上一个标记
        if (locationMarker != null) MyApplication.mMapView.removeMarker(locationMarker);

        Icon icon = mIconFactory.fromResource(resId);
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        options.icon(icon);

        locationMarker = MyApplication.mMapView.addMarker(options);
    }

    /**
     * 验证该点是否在屏幕内
     */
    private boolean verifyLocation(LatLng latLng) {
        // Points on an edge count as inside. With a view 1080 pixels wide, x = 1080 returns true
        // and x = 1080.5 returns false.
        PointF pointF = MyApplication.mMapView.toScreenLocation(latLng);
        float x = pointF.x;
        float y = pointF.y;
        if (x < 0 || x > MyApplication.mMapView.getWidth()
                || y < 0 || y > MyApplication.mMapView.getHeight()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 根据坐标查询地址
     */
    public void getGeocodeAddress(LatLonPoint latLonPoint, AddressCallback onAMapExListener) {
        // Only the latest callback is kept, so if two lookups overlap, both results go to the
        // second callback.
        this.onAMapExListener = onAMapExListener;
        //latLonPoint参数表示一个Latlng，第一参数表示范围多少米，第二个参数表示是火系坐标系还是GPS原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 2000, "autonavi");
        // The call is asynchronous; the answer arrives in onRegeocodeSearched.
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 获取屏幕正中央在地图的坐标
     */
    public LatLng getScreenCenterLatLng() {
        // Width and height are integer-divided before conversion, so a width of 1081 gives x =
        // 540.
        PointF pointF = new PointF(MyApplication.mMapView.getWidth() / 2, MyApplication.mMapView.getHeight() / 2);
        LatLng latLng = MyApplication.mMapView.fromScreenLocation(pointF);
        return latLng;
    }

    /**
     * 获取地图可视化区域
     */
    public List<LatLonPoint> getVisualArea() {
        // Returns two corners: index 0 is the bottom-left screen corner and index 1 is the
        // top-right, each built from latitude, then longitude.
        int bHeight = MyApplication.mMapView.getHeight();
        PointF bottomPointF = new PointF(0, bHeight);
        LatLng bottomLatLng = MyApplication.mMapView.fromScreenLocation(bottomPointF);

        int tRight = MyApplication.mMapView.getWidth();
        PointF topPointF = new PointF(tRight, 0);
        LatLng topLatLng = MyApplication.mMapView.fromScreenLocation(topPointF);

        List<LatLonPoint> list = new ArrayList<>();

        LatLonPoint bottomPoint = new LatLonPoint(bottomLatLng.getLatitude(), bottomLatLng.getLongitude());
        LatLonPoint topPoint = new LatLonPoint(topLatLng.getLatitude(), topLatLng.getLongitude());
        list.add(bottomPoint);
        list.add(topPoint);
        return list;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_WHAT_SHOW_RELEASE:
                mReleaseDialog.show();
                break;
            case MESSAGE_WHAT_INIT_LOCATION:
                location();
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well; any other code is
        // ignored.
        return false;
    }


    /**
     * 初始化Maps设置
     */
    public void initSetting(MapView mapView) {
        mapView.setStyleUrl("asset://mapstyle.json");// 设置样式
        mapView.setLogoVisibility(View.GONE);//Logo不可见
        mapView.setAttributionVisibility(View.GONE);//错误反馈不可见
        mapView.setCompassEnabled(false);//指南针不可见
        mapView.setRotateEnabled(false);//不可旋转
    }


    /**
     * Restores a saved camera without animation and clears isFirstLocation. The next fix then uses
     * the later-fix rules: it keeps the zoom rule, animates only when off screen and shows the
     * release dialog.
     */
    public void loadCacheMap(MapModel mapModel) {
        isFirstLocation = false;
        setMapCenter(mapModel.getLatLng(), mapModel.getZoom(), false);
    }

    /**
     * 定位
     */
    public void location() {
        // Each call asks for both location permissions. When they are granted, any running client
        // is destroyed before a new one starts with mLocationOption, so this object drives one
        // client at a time.
        RxPermissions.getInstance(mContext)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe((grant) -> {
                    if (grant) {
                        if (null != mLocationClient) {
                            mLocationClient.stopLocation();
                            mLocationClient.onDestroy();
                            mLocationClient = null;
                        }
                        mLocationClient = new AMapLocationClient(mContext);
                        mLocationClient.setLocationOption(mLocationOption);
                        mLocationClient.setLocationListener(MapHandle.this);
                        mLocationClient.startLocation();
                    } else {
                        // When permission is denied, only a toast is shown and the listener is not
                        // told.
                        UIHelper.toastMessage(mContext, "请开启定位权限");
                    }
                });
    }

    /**
     * Releases a client still waiting for a successful fix when its screen goes.
     */
    public void onDestroy() {
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    /**
     * 接口回调方法
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null && amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {//定位成功回调信息，设置相关消息
                // The client is destroyed on the first successful fix, so each location() call
                // yields at most one handled position. Fixes with a non-zero error code leave it
                // running.
                mLocationClient.stopLocation();
                mLocationClient.onDestroy();
                mLocationClient = null;

                // Zoom rule: the camera zoom is kept if it is at least 14, otherwise 14 is used,
                // and the first fix always uses 12. Example: a camera at 10 gives 14, a camera at
                // 16 gives 16, and the first fix gives 12.
                float defaultZoom = 14;
                float zoom = MyApplication.mMapView.getCameraPosition().zoom;
                if (zoom < 14) zoom = defaultZoom;
                if (isFirstLocation) zoom = 12;
                double latitude = amapLocation.getLatitude();
                double longitude = amapLocation.getLongitude();

                LocationModel locationModel = new LocationModel();
                locationModel.setAdCode(amapLocation.getAdCode());
                locationModel.setProvience(amapLocation.getProvince());
                locationModel.setCity(amapLocation.getCity());
                locationModel.setCityCode(amapLocation.getCityCode());
                locationModel.setDistrict(amapLocation.getDistrict());
                locationModel.setRoad(amapLocation.getRoad());
                locationModel.setAddress(amapLocation.getAddress());
                locationModel.setLongitude(longitude);
                locationModel.setLatitude(latitude);
                // Stores the fix as reported, before the offsets below are added.
                MyApplication.location = locationModel;

                // The camera and the marker use the fix shifted by fixed offsets, not the stored
                // coordinates.
                double lat = latitude + 0.00185;
                double lon = longitude + -0.00463;

                LatLng myLocationLatLng = new LatLng(lat, lon);

                // Checked before the camera moves, so it tells whether the new position is visible
                // in the current view.
                boolean isLocationVerify = verifyLocation(myLocationLatLng);

                // The first fix always animates. Later fixes animate only when the position is off
                // screen; otherwise the camera jumps.
                setMapCenter(myLocationLatLng, zoom, R.mipmap.ic_position_blue, isFirstLocation ? true : !isLocationVerify);

                // On later fixes, the dialog is posted after 1000 ms (the same length as the
                // camera ease) when the position was off screen, or at once when it was visible.
                if (!isFirstLocation) showRelease(isLocationVerify ? false : true);

                if (listener != null) listener.onLocationSuccess(isFirstLocation);

                // Cleared only after the listener call, so the listener still receives true for
                // the first fix.
                isFirstLocation = false;

            }
        }
    }


    @Override
    public void onMapClick(LatLng latLng) {
        MyLog.i(TAG, "地图被点击");
        if (listener != null) listener.onMapClick(latLng);
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        MyLog.i(TAG, "地图被长按");
    }

    /**
     * 监听地址解析
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult reGeocodeResult, int rCode) {
        // 解析result获取地址描述信息
        if (rCode == 0) {
            if (reGeocodeResult != null) {
                RegeocodeAddress regeocodeAddress = reGeocodeResult.getRegeocodeAddress();
                // A result with a non-zero code or without an address is dropped without calling
                // back.
                if (null != regeocodeAddress && null != this.onAMapExListener) {
                    onAMapExListener.onAddressResolved(regeocodeAddress);
                }
            }
        }
    }


    /**
     * 设置中心点
     */
    public void setCenterCoordinate(MapView mapView) {
        // Uses the default coordinates loaded in init, at the same zoom 12 that init uses.
        mapView.setCenterCoordinate(new LatLng(latitude, longitude));
        mapView.setZoomLevel(12);
    }

    /**
     * 设置监听事件
     */
    public void setListener(MapHandle.OnMapExListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the camera, then replaces the single position marker with one drawn from resId.
     */
    public void setMapCenter(LatLng latLng, float zoom, int resId, boolean isAnimation) {
        setMapCenter(latLng, zoom, isAnimation);
        showMarker(latLng, resId);
    }

    /**
     * 移动地图焦点
     */
    public void setMapCenter(LatLng latLng, float zoom, boolean isAnimation) {
        // Bearing and tilt are reset to 0 on every move. Any exception while building or applying
        // the update is swallowed, so a failed move gives no sign.
        try {
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLng)
                    .zoom(zoom)
                    .bearing(0)
                    .tilt(0)
                    .build();
            CameraUpdate cameraUpdat = CameraUpdateFactory.newCameraPosition(cameraPosition);
            if (isAnimation) {
                MyApplication.mMapView.easeCamera(cameraUpdat, 1000, null);//地图移动比较缓慢
            } else {
                MyApplication.mMapView.moveCamera(cameraUpdat);
            }

        } catch (Exception ex) {
        }
    }

    /**
     * 设置地图监听
     */
    public void setMapListener(MapView... mapViews) {
        // Registers this object on each view given; with no arguments, nothing is registered.
        for (MapView mapView : mapViews) {
            mapView.setOnMapClickListener(this);//设置地图被点击事件
            mapView.setOnMapLongClickListener(this);//设置地图被长按事件
        }
    }

    public void showRelease(boolean isNoExistsBuild) {
        // The delay is 1000 ms when isNoExistsBuild is true and 0 otherwise; handleMessage then
        // shows the dialog.
        int delay = isNoExistsBuild ? 1000 : 0;
        mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_SHOW_RELEASE, delay);
    }

    /**
     * Callbacks for the listener set with setListener; onLocationSuccess receives whether the fix
     * was the first one handled.
     */
    public interface OnMapExListener {
        void onLocationSuccess(boolean isFirstLocation);

        void onMapClick(LatLng latLng);
    }
}
