/*
 * Divides the visible map into square cells whose side length in degrees depends on the snapped
 * camera zoom, and names each cell "zoom_lonIndex_latIndex". getZoom snaps the camera zoom to a
 * half step and getRatio turns that into the cell side. getGeographyGrid projects the bottom-left
 * and top-right screen corners to coordinates, floors them into cell indices and lists every cell
 * in between. When the is_show_grid resource is true, each pass also removes the polygons drawn
 * before and draws a translucent square per cell, so passes are serialized on the instance.
 */
package com.pellezo.framework.utils;

import android.content.Context;
import android.graphics.PointF;

import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.MapView;
import com.pellezo.framework.model.GeographyGridModel;
import com.pellezo.framework.model.GeographyModel;
import com.pellezo.me.R;
import com.pellezo.me.common.Common;
import com.pellezo.me.common.MyApplication;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class GeographyGrid {
    private final String TAG = GeographyGrid.class.getSimpleName();
    private Context mContext;
    private MapView mMapView;
    //状态栏高度
    private int mStatusBarHeight = 0;
    //线段长级
    private double mScale;
    //经纬度精度
    private DecimalFormat df = new DecimalFormat("0.000000");
    /**
     * Formats zoom to one decimal; the same text becomes the first part of every grid number, so a
     * zoom of 15.5 yields names starting "15.5_".
     */
    private DecimalFormat dfZoom = new DecimalFormat("0.0");
    //显示格子对象
    private List<Polygon> listPolygon = null;
    /**
     * Read from the is_show_grid resource in init; when true, getGeographyGrid draws a polygon for
     * each cell and keeps it in listPolygon so the next pass can remove it.
     */
    private boolean isShowGrid = false;

    /**
     * 构造函数
     */
    public GeographyGrid(Context context, MapView _mapView) {
        mContext = context;
        mMapView = _mapView;
        init();
    }

    /**
     * Turns a grid number back into the cell's anchor point: the second and third parts are the
     * longitude and latitude indices, each multiplied by the cell side of the map's current zoom,
     * not of the zoom in the first part. LatLng takes latitude first, so "15.0_7275_2487" with a
     * side of 0.016 gives latitude 39.792 and longitude 116.4; fewer than three parts or
     * non-integer indices throw.
     */
    private LatLng getLatLngByNumber(String gridNumber) {
        double ratio = getRatio();
        String[] gridElement = gridNumber.split("_");
        String strLongitude = gridElement[1];
        String strLatitude = gridElement[2];

        int longitude = Integer.parseInt(strLongitude);
        int latitude = Integer.parseInt(strLatitude);
        return new LatLng(ratio * latitude, longitude * ratio);
    }

    /**
     * Must run before any grid call: it creates the polygon list and parses the scale and
     * is_show_grid resources, so a non-numeric scale string fails here with a
     * NumberFormatException.
     */
    private void init() {
        listPolygon = new ArrayList<Polygon>();
        mScale = Double.parseDouble(mContext.getResources().getString(R.string.scale));
        mStatusBarHeight = Common.getStatusBarHeight(mContext);
        isShowGrid = Boolean.parseBoolean(mContext.getResources().getString(R.string.is_show_grid));
    }

    public GeographyModel getGeographyGrid() {
        // Holding the lock over removal and redraw keeps two passes from interleaving their
        // polygon changes.
        synchronized (this) {
            // Takes the last pass's polygons off the map before new ones are drawn.
            if (listPolygon.size() > 0) {
                for (Polygon object : listPolygon) {
                    mMapView.removeAnnotation(object);
                }
            }

            GeographyModel geographyModel = new GeographyModel();
            List<GeographyGridModel> listGeographyGrid = new ArrayList<GeographyGridModel>();

            float zoom = getZoom();
            double ratio = getRatio();
            int gridLeftLon = 0, gridRightLon = 0, gridTopLat = 0, gridBottomLat = 0;

            int destWidth = MyApplication.WINDOW_WIDTH;
            int destHeight = MyApplication.WINDOW_HEIGHT;
            int gridLon = 0;
            int gridLat = 0;
            String gridNumber = "";
            LatLng gridLatLng = null;

            // Screen point (0, height) is the bottom-left corner, so its coordinates give the
            // smallest longitude and latitude in view.
            PointF dst = new PointF(0, destHeight);

            //算出经纬度对应的格子编号
            LatLng latLng = mMapView.fromScreenLocation(dst);
            double lon = latLng.getLongitude();
            double lat = latLng.getLatitude();

            // Flooring maps a coordinate to the cell that contains it: with side 0.016, longitude
            // 116.41 gives 7275.6 and so index 7275, and negative values floor downward, so -0.01
            // gives -1.
            gridLeftLon = (int) Math.floor(lon / ratio);
            gridBottomLat = (int) Math.floor(lat / ratio);

            gridNumber = MessageFormat.format("{0}_{1}_{2}", dfZoom.format(zoom), String.valueOf(gridLeftLon), String.valueOf(gridBottomLat));
            gridLatLng = getLatLngByNumber(gridNumber);

            // The top-right corner (width, 0) supplies the largest indices; both corners use the
            // same ratio, so the range includes both ends.
            dst = new PointF(destWidth, 0);

            //算出经纬度对应的格子编号
            latLng = mMapView.fromScreenLocation(dst);
            lon = latLng.getLongitude();
            lat = latLng.getLatitude();

            gridRightLon = (int) Math.floor(lon / ratio);
            gridTopLat = (int) Math.floor(lat / ratio);

            gridNumber = MessageFormat.format("{0}_{1}_{2}", dfZoom.format(zoom), String.valueOf(gridRightLon), String.valueOf(gridTopLat));
            gridLatLng = getLatLngByNumber(gridNumber);

            MyLog.i(TAG, "================================");
            // Visits every cell from the bottom-left to the top-right index inclusive, so
            // longitude indices 7275 to 7277 and latitude indices 2487 to 2488 yield 3 × 2 = 6
            // cells.
            for (int i = gridLeftLon; i <= gridRightLon; i++) {
                for (int j = gridBottomLat; j <= gridTopLat; j++) {
                    gridLon = i;
                    gridLat = j;
                    gridNumber = MessageFormat.format("{0}_{1}_{2}", dfZoom.format(zoom), String.valueOf(gridLon), String.valueOf(gridLat));
                    gridLatLng = getLatLngByNumber(gridNumber);

                    //添加标记
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.position(gridLatLng);
                    MyLog.i(TAG, "格子编号：" + gridNumber + " 位于第" + i + "行第" + j + "列" + " 坐标：" + gridLatLng.getLongitude() + ";" + gridLatLng.getLatitude());

                    // Each cell carries its name, anchor point and snapped zoom, which MarkerCache
                    // later uses as lookup keys.
                    GeographyGridModel geographyGridModel = new GeographyGridModel(gridNumber, gridLatLng, zoom);
                    listGeographyGrid.add(geographyGridModel);

                    if (isShowGrid) {
                        List<LatLng> listPoint = new ArrayList<LatLng>();
                        // The square extends one cell side in each direction from the anchor,
                        // listed clockwise from the north-west corner.
                        listPoint.add(new LatLng(gridLatLng.getLatitude() + ratio, gridLatLng.getLongitude() - ratio));
                        listPoint.add(new LatLng(gridLatLng.getLatitude() + ratio, gridLatLng.getLongitude() + ratio));
                        listPoint.add(new LatLng(gridLatLng.getLatitude() - ratio, gridLatLng.getLongitude() + ratio));
                        listPoint.add(new LatLng(gridLatLng.getLatitude() - ratio, gridLatLng.getLongitude() - ratio));

                        List<PolygonOptions> lstPolygonOptions = new ArrayList<PolygonOptions>();
                        lstPolygonOptions.add(
                                new PolygonOptions()
                                        .add(listPoint.toArray(new LatLng[listPoint.size()]))
                                        .strokeColor(R.color.app_default_bg)
                                        .fillColor(R.color.red).alpha(0.3f));

                        // Keeps the returned polygons so the next call can remove them.
                        listPolygon.addAll(mMapView.addPolygons(lstPolygonOptions));
                    }
                }
            }

            geographyModel.setZoom(zoom);
            // Bounds are stored as cell indices, not degrees.
            geographyModel.setMinLat(gridBottomLat);
            geographyModel.setMinLon(gridLeftLon);
            geographyModel.setMaxLat(gridTopLat);
            geographyModel.setMaxLon(gridRightLon);
            geographyModel.setListGeographyGrid(listGeographyGrid);
            return geographyModel;
        }
    }

    /**
     * Splits a grid number into its zoom, longitude index and latitude index strings, in that
     * order; input with fewer than two underscores throws ArrayIndexOutOfBoundsException.
     */
    public List<String> getGridNumber(String gridNumber) {
        String[] gridElement = gridNumber.split("_");
        List<String> lstGrid = new ArrayList<String>();

        String strZoom = gridElement[0];
        String strLongitude = gridElement[1];
        String strLatitude = gridElement[2];
        lstGrid.add(strZoom);
        lstGrid.add(strLongitude);
        lstGrid.add(strLatitude);

        return lstGrid;
    }

    /**
     * Same conversion as getLatLngByNumber but from numeric indices; the result uses the current
     * zoom's cell side.
     */
    public LatLng getLatLngByGrid(long gridLon, long gridLat) {
        double ratio = getRatio();
        return new LatLng(ratio * gridLat, gridLon * ratio);
    }

    /**
     * 取最大级别
     */
    public double getMaxZoom() {
        // MarkerCache compares the snapped zoom with this value to decide when to call
        // clearSmallMarker.
        return 18.0;
    }

    /**
     * 取格子的边长
     */
    public double getRatio() {
        // The side halves with each whole zoom step: at zoom 19 it equals mScale, at 15 it is 16 ×
        // mScale and at 15.5 about 11.31 × mScale (2^3.5). Formatting to six decimals and parsing
        // back rounds it.
        float zoom = getZoom();
        double ratio = mScale * Math.pow(2, 19 - zoom);
        return Double.parseDouble(df.format(ratio));
    }

    /**
     * 取放大级别
     */
    public float getZoom() {
        // Rounds the camera zoom to one decimal and snaps it by its tenths digit d: 0 to 2 keep
        // the whole part, 3 to 7 add 0.5, and 8 or 9 add 1. For 14.5, d = 145 % 140 = 5, giving
        // 14.5.
        float zoom = Float.parseFloat(dfZoom.format(mMapView.getCameraPosition().zoom));
        int tmp = (int) Math.floor(zoom);
        int d = (int) (zoom * 10 % (tmp * 10));
        float ratioZoom = tmp;
        if (d > 0) {
            if (d <= 5) {
                if (d >= 3) {
                    ratioZoom = tmp + 0.5f;
                }
            } else {
                if (d >= 8) {
                    ratioZoom = tmp + 1;
                } else {
                    ratioZoom = tmp + 0.5f;
                }
            }
        }
        return ratioZoom;
    }
}
