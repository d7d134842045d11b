/*
 * Shows one location on a map screen, chosen by the intent that starts it. initData reads a
 * business tag, file path, title text, latitude, longitude and user id from the intent extras.
 * fillView puts the shortened title on the toolbar and starts a MarkerIconTask that fetches the
 * marker picture. Tag 1 fetches from a URL built by Common.getMomentPicUrl, and tag 2 uses the
 * file path as given and also recolours the header. createMarkerView then wraps a bitmap in the
 * marker view for the same tag. The map view receives the activity's resume, pause and destroy
 * calls.
 */
package com.pellezo.me.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.views.MapView;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;
import com.pellezo.me.common.Common;
import com.pellezo.me.view.BaseMarkerView;
import com.pellezo.me.view.LandmarkMarkerView;
import com.pellezo.me.view.MomentMarkerView;

/**
 * 地图标注界面类
 */
public class MapMarkerActivity extends BaseActivity {

    MapView mapView;

    private final String TAG = MapMarkerActivity.class.getSimpleName();

    /**
     * 1 and 2 are the only values acted on; 0 is the default when the extra is missing.
     */
    private int businessTag;
    private String filePath;
    private String content;
    private String userId = "";

    double longitude;
    double latitude;

    IconFactory iconFactory;

    @Override
    public void fillView() {
        // Titles longer than 10 characters are cut, so "abcdefghijkl" becomes "abcdefghij...".
        // Titles of 10 or fewer characters are left unchanged.
        content = content.length() > 10 ? content.substring(0, 10) + "..."
                : content;
        setToolBar(content);
        loadMarkerContent();
    }

    @Override
    public void initData() {
        // Extras are read in order and any exception is swallowed. If "latitude_tag" is missing,
        // parseDouble throws, so latitude, longitude and userId keep their field defaults (0.0,
        // 0.0 and "").
        try {
            iconFactory = IconFactory.getInstance(mContext);

            Intent intent = getIntent();
            businessTag = intent.getIntExtra("map_business_tag", 0);
            filePath = intent.getStringExtra("filepath_tag");
            content = intent.getStringExtra("content_tag");
            latitude = Double.parseDouble(intent.getStringExtra("latitude_tag"));
            longitude = Double.parseDouble(intent.getStringExtra("longitude_tag"));
            userId = intent.getStringExtra("user_id");
        } catch (Exception ex) {
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_map_marker);
        mapView = (MapView) findViewById(R.id.mMapView);
        // MapView needs this onCreate call before the resume, pause and destroy calls it receives
        // below.
        mapView.onCreate(savedInstanceState);
        initMap();
    }

    private void initMap() {
        mapView.setStyleUrl("asset://mapstyle.json");
        mapView.setLogoVisibility(View.GONE);
        mapView.setAttributionVisibility(View.GONE);
        mapView.setCompassEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused before the activity and destroyed before it, the reverse of onResume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    private void loadMarkerContent() {
        // Any tag other than 1 or 2 starts no task, so no marker is loaded.
        switch (businessTag) {
            case 1:
                new MarkerIconTask(this).execute(Common.getMomentPicUrl(userId, filePath));
                break;
            case 2:
                new MarkerIconTask(this).execute(filePath);

                // The header is taken to be the parent of the title view; the cast fails if that
                // parent is not a RelativeLayout.
                RelativeLayout header = (RelativeLayout) tv_head_title.getParent();
                if (header != null) {
                    int color = getResources().getColor(R.color.color_FF7F66);
                    header.setBackgroundColor(color);
                }

                break;
        }
    }

    /**
     * Returns null for any tag other than 1 or 2.
     */
    final View createMarkerView(Bitmap image) {
        BaseMarkerView markerView = null;
        switch (businessTag) {
            case 1:
                markerView = new MomentMarkerView(mContext);
                ((MomentMarkerView)markerView).setMarkerIcon(image);
                break;
            case 2:
                markerView = new LandmarkMarkerView(mContext);
                ((LandmarkMarkerView)markerView).setMarkerIcon(image);
                break;
        }
        return markerView;
    }
}
