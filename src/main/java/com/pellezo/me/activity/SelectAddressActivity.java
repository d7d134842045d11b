/*
 * Lets the user pick a place for a new shop on a Mapbox map and returns its address, looked up by
 * AMap reverse geocoding. initData reads the starting coordinates from the intent, centres the map
 * at the default zoom and creates the GeocodeSearch. bindListener then registers this activity on
 * it. The confirm menu item calls requestAddress, which turns the pin's screen position into map
 * coordinates, shifts them by a fixed offset and starts an asynchronous lookup.
 * onRegeocodeSearched builds a LocationModel from the result and returns it with RESULT_OK under
 * location_tag before closing. Lifecycle calls are forwarded to the map view.
 */
package com.pellezo.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeRoad;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.MapView;
import com.pellezo.framework.utils.AppManager;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;
import com.pellezo.me.domain.LocationModel;

import java.util.List;

/**
 * <br>选择地址
 */
public class SelectAddressActivity extends BaseActivity implements com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener {
    private final String tag = SelectAddressActivity.class.getSimpleName();
    private float zoom;
    private MapView mapView;
    private CardView cardView;
    private ImageView pinImage;
    private LinearLayout wrapLayout;
    private LatLng center;
    private com.amap.api.services.geocoder.GeocodeSearch geocodeSearch;

    private void initMap() {
        // The map style is loaded from the app's assets.
        mapView.setStyleUrl("asset://mapstyle.json");
        // 隐藏图标
        mapView.setLogoVisibility(View.GONE);
        mapView.setAttributionVisibility(View.GONE);
        mapView.setCompassEnabled(false);
    }

    private void moveToCenter() {
        mapView.setCenterCoordinate(center);
        mapView.setZoomLevel(zoom);
    }

    /**
     * The loading dialog is hidden only in the finally block of onRegeocodeSearched.
     */
    private void requestAddress() {
        try {
            UIHelper.showLoading(mContext, "正在获取地址信息,请稍等...");
            // 计算地图中心图标在屏幕中的坐标
            int offsetHeight = wrapLayout.getHeight();
            int[] screenLocal = new int[2];
            pinImage.getLocationOnScreen(screenLocal);
            int pinX = screenLocal[0];
            int pinY = screenLocal[1];

            pinX = pinX + pinImage.getWidth() / 2;
            // For example, a pin at (500, 900) that is 60 by 80 pixels, with wrapLayout 200 high,
            // gives x 500 + 30 = 530 and y 900 - 200 - 40 = 660.
            pinY = pinY - offsetHeight - pinImage.getHeight() / 2;
            PointF pf = new PointF(pinX, pinY);

            // This overwrites center. onRegeocodeSearched later reports these unshifted
            // coordinates, not the shifted query point.
            center = mapView.fromScreenLocation(pf);

            // 根据中心点获取地址信息，坐标先做固定偏移
            LatLonPoint point = new LatLonPoint(center.getLatitude() - 0.00185, center.getLongitude() + 0.00463);
            // The query uses a radius of 200 and AMap's own coordinate type.
            com.amap.api.services.geocoder.RegeocodeQuery query = new com.amap.api.services.geocoder.RegeocodeQuery(
                    point, 200, "autonavi");
            // 发起地址信息查询
            geocodeSearch.getFromLocationAsyn(query);
        } catch (Exception e) {
            MyLog.i(tag, e.getMessage());
        }

    }

    @Override
    public void bindListener() {
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    public void fillView() {
        setToolBar("新店位置");
    }

    @Override
    public void initData() {
        try {
            // If the zoom string fails to parse, the rest of this block is skipped, including the
            // creation of geocodeSearch.
            zoom = Float.parseFloat(mContext.getResources().getString(R.string.default_zoom));
            Intent intent = getIntent();
            // Missing extras fall back to 0, which puts the centre at latitude 0, longitude 0.
            double lattitude = intent.getDoubleExtra("latitude_tag", 0);
            double longitude = intent.getDoubleExtra("longitude_tag", 0);
            center = new LatLng(lattitude, longitude);
            // Uses mapView, so initView must already have run.
            moveToCenter();

            geocodeSearch = new com.amap.api.services.geocoder.GeocodeSearch(mContext);
        } catch (Exception e) {
            MyLog.i(tag, e.getMessage());
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_select_address);

        mapView = (MapView) findViewById(R.id.mMapView);
        // Passes the saved state to the map view, which receives each later lifecycle call through
        // the forwarding overrides below.
        mapView.onCreate(savedInstanceState);

        wrapLayout = (LinearLayout) findViewById(R.id.ll_wrap);
        cardView = (CardView) findViewById(R.id.cv_wrap);
        pinImage = (ImageView) findViewById(R.id.iv_position);

        initMap();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_common, menu);
        MenuItem okItem = menu.findItem(R.id.action_ok);
        okItem.setTitle("确认");
        // Removing the icon makes the item show as the text 确认.
        okItem.setIcon(null);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onGeocodeSearched(com.amap.api.services.geocoder.GeocodeResult geocodeResult, int i) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success = false;
        switch (item.getItemId()) {
            case R.id.action_ok:
                requestAddress();
                // The click is consumed here. The result arrives later in onRegeocodeSearched.
                success = true;
                break;
            default:
                success = super.onOptionsItemSelected(item);
                break;
        }
        return success;
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onRegeocodeSearched(com.amap.api.services.geocoder.RegeocodeResult regeocodeResult, int i) {
        try {
            // Only code 0 counts as success. Any other code shows a toast and returns, and the
            // finally block still hides the loading dialog.
            if (i != 0) {

                UIHelper.toastMessage(mContext, "获取地址信息失败,请稍等再试");
                return;
            }
            // 解析result获取地址描述信息
            RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
            LocationModel lm = new LocationModel();
            lm.setAdCode(address.getAdCode());
            lm.setLatitude(center.getLatitude());
            lm.setLongitude(center.getLongitude());
            lm.setAddress(address.getFormatAddress());
            lm.setCity(address.getCity());
            lm.setCityCode(address.getCityCode());
            lm.setDistrict(address.getDistrict());
            lm.setProvience(address.getProvince());

            List<RegeocodeRoad> roads = address.getRoads();
            // The road is set only when the list is not empty, and then it is the first road
            // returned.
            if (roads.size() > 0) {
                lm.setRoad(roads.get(0).getName());
            }

            Intent intent = new Intent();
            intent.putExtra("location_tag", lm);
            // The caller receives the LocationModel under location_tag together with RESULT_OK.
            setResult(Activity.RESULT_OK, intent);
            AppManager.getAppManager().finishActivity();

        } catch (Exception e) {
            MyLog.e(tag, e.getMessage());
        } finally {
            // Runs on every path, including the early return and any exception, so the dialog
            // opened in requestAddress is dismissed.
            UIHelper.hideLoading();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }
}
