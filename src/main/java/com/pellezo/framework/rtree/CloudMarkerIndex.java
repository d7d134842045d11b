/*
 * Chooses which cloud rows appear as map markers for the current viewport and hands the chosen
 * list to a MarkerDataListener. loadMarkers measures degrees per pixel from the screen corners,
 * asks the point index for the visible rectangle when zoom is above 7 and falls back to the
 * summary index, then indexMarkers thins the rows. Each kept row claims a box in a fresh R-tree; a
 * row overlapping an earlier claim is kept as a small marker only if a tighter box is still free.
 * Lists delivered to onSuccess are indexed the same way on the handler's thread.
 */
package com.pellezo.framework.rtree;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.github.davidmoten.rtree.Entry;
import com.github.davidmoten.rtree.RTree;
import com.github.davidmoten.rtree.geometry.Geometries;
import com.github.davidmoten.rtree.geometry.Rectangle;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.pellezo.framework.utils.CloudSearchEx;
import com.pellezo.framework.utils.CommonHelper;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.map.CloudDataModel;
import com.pellezo.me.services.LbsService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CloudMarkerIndex implements Handler.Callback,
        CloudSearchEx.OnCloudSearchExListener {
    private static final String tag = CloudMarkerIndex.class.getSimpleName();
    /**
     * paddingX/paddingY are the half-sizes in pixels (30dp) of the large-marker box and
     * bufferX/bufferY those of the small-marker box (4dp); both are turned into degrees through
     * scale.
     */
    private float paddingX = 0;
    private float paddingY = 0;
    private float bufferX = 0;
    private float bufferY = 0;
    private MarkerDataListener listener;
    private RTree<CloudDataModel, Rectangle> index;
    private ArrayList<CloudDataModel> markers;
    private CloudSearchEx searcher;
    private Handler handler;
    /**
     * Degrees per pixel, recomputed by loadMarkers; it must be set before indexMarkers runs,
     * because both box builders read it.
     */
    private MapScale scale;
    private Context context;
    /**
     * At exactly this zoom, rows that overlap an earlier claim are dropped instead of becoming
     * small markers.
     */
    private float zoomThreshold = 18;
    private long lastQueryTimestamp = Long.MAX_VALUE;
    /**
     * Stops loadMarkers from re-entering; the finally block resets it even when loading fails.
     */
    private boolean querying = false;

    public CloudMarkerIndex(Context context) {
        this.context = context;
        initFields();
    }

    private LatLng toLatLng(PointF screenPoint) {
        return MyApplication.mMapView.fromScreenLocation(screenPoint);
    }

    /**
     * Box centred on the point, reaching paddingX pixels left and right and paddingY up and down,
     * converted to degrees. Example: paddingX 60 px and scaleX 0.0001 give longitudes from center
     * - 0.006 to center + 0.006.
     */
    private ViewBounds boundsAround(LatLng latLng) {

        double minLongitude = latLng.getLongitude() - paddingX * scale.scaleX;
        double minLatitude = latLng.getLatitude() - paddingY * scale.scaleY;
        LatLng min = new LatLng(minLatitude, minLongitude);

        double maxLongitude = latLng.getLongitude() + paddingX * scale.scaleX;
        double maxLatitude = latLng.getLatitude() + paddingY * scale.scaleY;
        LatLng max = new LatLng(maxLatitude, maxLongitude);

        ViewBounds bounds = new ViewBounds(this);
        bounds.min = min;
        bounds.max = max;
        return bounds;
    }

    /**
     * Rebuilds the claim tree and marker list from scratch, sorting the caller's list in place
     * first so earlier rows win conflicts. A row whose 30dp box touches no claim becomes a large
     * marker claiming that box. Otherwise, unless zoom equals zoomThreshold, its 4dp box is
     * checked: if free it becomes a small marker claiming the 4dp box, if not it is dropped. The
     * listener receives the shared markers list, which the next call clears.
     */
    private synchronized void indexMarkers(List<CloudDataModel> list) {

        MyLog.i("rTree", "请求数据结束：" + System.currentTimeMillis());

        float zoomLevel = MyApplication.mMapView.getCameraPosition().zoom;

        index = RTree.create();
        markers.clear();
        Collections.sort(list);
        for (CloudDataModel model : list) {

            LatLng center = new LatLng(model.getLatitude(), model.getLongitude());
            ViewBounds marginBounds = boundsAround(center);
            Rectangle marginRect = Geometries.rectangleGeographic(marginBounds.min.getLongitude(), marginBounds.min.getLatitude(), marginBounds.max.getLongitude(), marginBounds.max.getLatitude());
            List<Entry<CloudDataModel, Rectangle>> marginResult = index.search(marginRect).toList().toBlocking().single();

            // The search matches any earlier claim whose rectangle intersects this box, whether
            // large or small.
            if (marginResult.size() <= 0) {
                model.setIsLargeMarker(true);
                markers.add(model);
                index = index.add(model, marginRect);
            } else {
                //小poi判定
                if (zoomLevel == zoomThreshold) {
                    // The comparison is exact float equality, so only a zoom of precisely 18 skips
                    // the small-marker check.
                    continue;
                }
                ViewBounds minBounds = boundsAroundBuffered(center);
                // The small box is built with Geometries.rectangle, while the large box uses
                // rectangleGeographic.
                Rectangle minRect = Geometries.rectangle(minBounds.min.getLongitude(), minBounds.min.getLatitude(), minBounds.max.getLongitude(), minBounds.max.getLatitude());
                List<Entry<CloudDataModel, Rectangle>> minResult = index.search(minRect).toList().toBlocking().single();

                // Any claim inside the small box, including a large marker's 30dp box, drops the
                // row.
                if (minResult.size() > 0) {
                    continue;
                }

                model.setIsLargeMarker(false);
                markers.add(model);
                index = index.add(model, minRect);
            }
        }

        if (listener != null) {
            MyLog.i("rTree", "身边事总数量：" + markers.size());
            MyLog.i("rTree", "rTree数据处理结束：" + System.currentTimeMillis());
            listener.onMarkersLoaded(markers);
        }


    }

    /**
     * Same as boundsAround but sized by the 4dp buffer, which gives the small-marker box.
     */
    private ViewBounds boundsAroundBuffered(LatLng latLng) {

        double minLongitude = latLng.getLongitude() - bufferX * scale.scaleX;
        double minLatitude = latLng.getLatitude() - bufferY * scale.scaleY;
        LatLng min = new LatLng(minLatitude, minLongitude);

        double maxLongitude = latLng.getLongitude() + bufferX * scale.scaleX;
        double maxLatitude = latLng.getLatitude() + bufferY * scale.scaleY;
        LatLng max = new LatLng(maxLatitude, maxLongitude);

        ViewBounds bounds = new ViewBounds(this);
        bounds.min = min;
        bounds.max = max;
        return bounds;
    }


    /**
     * The setting defaults to Long.MAX_VALUE's text; a non-numeric stored value makes the
     * constructor throw.
     */
    private void initFields() {
        lastQueryTimestamp = Long.parseLong(SharedHelper.getString("PARAM_MOMENT_MAX_QYERY_TIMESTAMP", lastQueryTimestamp + ""));

        searcher = new CloudSearchEx(context);
        // Search results arrive in onSuccess, which passes them to the handler instead of indexing
        // directly.
        searcher.setListener(this);
        paddingX = CommonHelper.dp2px(context, 30f);
        paddingY = CommonHelper.dp2px(context, 30f);

        bufferX = CommonHelper.dp2px(context, 4f);
        bufferY = CommonHelper.dp2px(context, 4f);
        // Handler(Callback) binds to the calling thread's Looper, so the constructor needs a
        // thread with a Looper, and search results are indexed on that thread.
        handler = new Handler(this);

        markers = new ArrayList<>();
    }

    /**
     * Maps the bottom-left and top-right screen pixels to coordinates and divides each span by the
     * window size. Example: 0.05 degrees of longitude across 1080 px gives about 0.0000463 degrees
     * per pixel.
     */
    private MapScale computeScale() {
        LatLng bl = toLatLng(new PointF(0, MyApplication.WINDOW_HEIGHT));
        LatLng tr = toLatLng(new PointF(MyApplication.WINDOW_WIDTH, 0));
        float scaleX = (float) (Math.abs(bl.getLongitude() - tr.getLongitude()) / MyApplication.WINDOW_WIDTH);
        float scaleY = (float) (Math.abs(bl.getLatitude() - tr.getLatitude()) / MyApplication.WINDOW_HEIGHT);
        MapScale mapScale = new MapScale(this, scaleX, scaleY);

        return mapScale;
    }

    /**
     * Runs synchronously: after the guard it computes scale, starts LbsService with the map
     * center, looks up rows inside the visible rectangle and indexes them, so the listener fires
     * before this returns. Exceptions are logged and swallowed.
     */
    public synchronized void loadMarkers() {
        try {
            if (querying) {
                return;
            }
            querying = true;
            scale = computeScale();
            LatLng location = MyApplication.mMapView.getCenterCoordinate();
            Bundle bundle = new Bundle();
            bundle.putInt("flag", 2);
            bundle.putDouble("longitude", location.getLongitude());
            bundle.putDouble("latitude", location.getLatitude());
            UIHelper.startService(context, LbsService.class, bundle);
            LatLng bl = toLatLng(new PointF(0, MyApplication.WINDOW_HEIGHT));
            LatLng tr = toLatLng(new PointF(MyApplication.WINDOW_WIDTH, 0));
            float zoomLevel = MyApplication.mMapView.getCameraPosition().zoom;
            Rectangle rect = Geometries.rectangleGeographic(bl.getLongitude(), bl.getLatitude(), tr.getLongitude(), tr.getLatitude());
            List<CloudDataModel> entries = new ArrayList<>();

            // Above zoom 7 the point tree is tried first; at 7 or below, or when the point tree
            // has nothing in view, the summary tree is searched.
            if (zoomLevel > 7) {
                entries = CloudIndexHelper.searchPoints(rect);
                MyLog.i(tag, "返回总记录数(数据rTree)：" + entries.size());
            }
            if (entries.size() == 0) {
                entries = CloudIndexHelper.searchRegion(rect);
                MyLog.i(tag, "返回总记录数(全国rTree)：" + entries.size());
            }
            indexMarkers(entries);
        } catch (Exception e) {
            MyLog.e(tag, e.getMessage());
        } finally {
            querying = false;
        }
    }

    public void setListener(MarkerDataListener listener) {
        this.listener = listener;
    }

    /**
     * Code 1 carries a row list from onSuccess; any other code is ignored but still reported as
     * handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                indexMarkers((List<CloudDataModel>) msg.obj);
                break;
        }
        return true;
    }

    @Override
    public void onSuccess(List<CloudDataModel> models) {

        try {
            MyLog.i("rTree", "返回总记录数：" + models.size());
            // The row list is attached by reference and indexed later, when the handler's thread
            // processes the message.
            Message message = Message.obtain();
            message.what = 1;
            message.obj = models;
            handler.sendMessage(message);
        } catch (Exception e) {
            MyLog.e(tag, e.getMessage());
        }
    }
}
