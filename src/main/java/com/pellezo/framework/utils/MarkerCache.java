/*
 * Keeps the set of markers currently shown and reports how it changes whenever the cell cache is
 * refreshed. It registers itself as the GeographyGridCache listener; each refreshMarker runs
 * showMarker, which recomputes the visible cells through GeographyGrid and collects the cached
 * markers of those cells at the snapped zoom. These are diffed by data id against the previous
 * set, the differences go to an OnCacheMarkerListener as add, change, remove and clearSmallMarker
 * calls, and the new set then replaces the old one.
 */
package com.pellezo.framework.utils;

import com.pellezo.framework.model.GeographyGridModel;
import com.pellezo.framework.model.GeographyModel;
import com.pellezo.framework.model.GridMarkerModel;
import com.pellezo.me.common.SysEnums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarkerCache implements GeographyGridCache.OnCallbackListener {
    private final static String TAG = MarkerCache.class.getSimpleName();
    /**
     * Markers sent to the listener on the last pass, keyed by data id.
     */
    private HashMap<String, GridMarkerModel> mMarkerCache;
    private GeographyGrid mGeographyGrid;
    private GeographyGridCache mGeographyGridCache;
    private OnCacheMarkerListener listener;
    /**
     * Zoom of the last diffing pass; it starts at 0 and the first-fill branch does not set it.
     */
    private double lastZoom = 0;
    private double maxZoom = 0;

    public MarkerCache(GeographyGrid geographyGrid, GeographyGridCache geographyGridCache) {
        mGeographyGrid = geographyGrid;
        mGeographyGridCache = geographyGridCache;
        init();
    }

    /**
     * Clears first, so the cache mirrors exactly one pass; when two markers share a data id, the
     * later one is kept.
     */
    private void addMarkerToCache(List<GridMarkerModel> listMarker) {
        mMarkerCache.clear();
        for (GridMarkerModel gridMarkerModel : listMarker) {
            mMarkerCache.put(gridMarkerModel.getDataId(), gridMarkerModel);
        }
    }

    private void init() {
        mMarkerCache = new HashMap<String, GridMarkerModel>();
        // From here on, every cell cache batch triggers showMarker on this object.
        mGeographyGridCache.setListener(this);
        maxZoom = mGeographyGrid.getMaxZoom();
    }

    private void showMarker() {
        synchronized (this) {
            float zoom = mGeographyGrid.getZoom();
            GeographyGridModel geographyGridModel = null;
            List<GridMarkerModel> lstThisMarker = new ArrayList<GridMarkerModel>();
            // This also redraws the grid polygons when that option is on.
            GeographyModel geographyModel = mGeographyGrid.getGeographyGrid();
            List<GeographyGridModel> listGeographyGrid = geographyModel.getListGeographyGrid();
            MyLog.i("DEBUG_B","当前地图缩放级别："+zoom);
            MyLog.i("DEBUG_B","总格子数："+listGeographyGrid.size());
            //打印
            for (GeographyGridModel _geographyGridModel : listGeographyGrid) {
                MyLog.i("DEBUG_B","格子编号：" + _geographyGridModel.getGridNumber());
                geographyGridModel = mGeographyGridCache.getGridMarker(zoom, _geographyGridModel.getGridNumber());
                if (geographyGridModel != null) {
                    List<GridMarkerModel> listGridMarker = geographyGridModel.getListMarker();
                    MyLog.i("DEBUG_B","标注总数："+listGridMarker.size());
                    for (GridMarkerModel gridMarkerModel : listGridMarker) {
                        if (gridMarkerModel.getDataType() == SysEnums.EnumMarkerType.Moment.getValue()) {
                            MyLog.i("DEBUG_B","标注信息："+gridMarkerModel.getDataTitle());
                        }
                    }
                }
                MyLog.i("DEBUG_B","==============================================");
            }
            MyLog.i("DEBUG_B","======================END======================");
            //组合
            for (GeographyGridModel _geographyGridModel : listGeographyGrid) {
                geographyGridModel = mGeographyGridCache.getGridMarker(zoom, _geographyGridModel.getGridNumber());
                if (geographyGridModel != null) {
                    lstThisMarker.addAll(geographyGridModel.getListMarker());
                }
            }

            // An empty cache means a first pass or a previous pass with no markers, so everything
            // is reported as new without diffing.
            if (mMarkerCache.size() == 0) {
                if (listener != null) {
                    listener.add(lstThisMarker);
                }
                addMarkerToCache(lstThisMarker);

            } else {
                List<GridMarkerModel> lstRemove = new ArrayList<GridMarkerModel>();
                List<GridMarkerModel> lstAreaExist = new ArrayList<GridMarkerModel>();
                List<GridMarkerModel> lstAreaNew = new ArrayList<GridMarkerModel>();

                // Example: cache {A, B} and visible {B, C} give new [C], existing [B] and, below,
                // remove [A].
                for (GridMarkerModel gridMarkerModel : lstThisMarker) {
                    GridMarkerModel cacheGridMarkerModel = mMarkerCache.get(gridMarkerModel.getDataId());
                    if (cacheGridMarkerModel == null) {
                        lstAreaNew.add(gridMarkerModel);
                    } else {
                        lstAreaExist.add(gridMarkerModel);
                    }
                }

                // Any cached marker whose id is not among the existing ones has left the view or
                // the zoom level.
                for (Map.Entry<String, GridMarkerModel> entry : mMarkerCache.entrySet()) {
                    String dataId = entry.getKey().toString();
                    GridMarkerModel markerModel = entry.getValue();

                    boolean verify = false;
                    for (GridMarkerModel gridMarkerModel : lstAreaExist) {
                        if (gridMarkerModel.getDataId().equals(dataId)) {
                            verify = true;
                            break;
                        }
                    }
                    if (!verify) {
                        lstRemove.add(markerModel);
                    }
                }

                if (listener != null) {
                    // Removals are reported only when the zoom changed since the last diff; at the
                    // same zoom, markers that left the view drop out of the cache but stay with
                    // the listener.
                    if (lastZoom != zoom) {
                        listener.remove(lstRemove);
                    }
                    listener.change(lstAreaExist);
                    listener.add(lstAreaNew);

                    // At the maximum zoom of 18.0 the listener is also told to clear small
                    // markers.
                    if (zoom == maxZoom) {
                        listener.clearSmallMarker();
                    }
                }

                addMarkerToCache(lstThisMarker);
                // Updated only in this branch.
                lastZoom = zoom;
            }
        }
    }

    @Override
    public void refreshMarker() {
        MyLog.i(TAG, "格子池缓存更新成功");
        showMarker();
    }

    public void setListener(OnCacheMarkerListener listener) {
        this.listener = listener;
    }

    public interface OnCacheMarkerListener {
        void add(List<GridMarkerModel> markerList);

        void change(List<GridMarkerModel> listGridMarker);

        void clearSmallMarker();

        void remove(List<GridMarkerModel> markerList);
    }
}
