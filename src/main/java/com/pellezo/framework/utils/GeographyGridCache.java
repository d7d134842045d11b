/*
 * Holds the markers delivered per map cell, grouped first by snapped zoom and then by grid number.
 * Incoming CloudDataModel records are URL-decoded, parsed from JSON into GridMarkerModel lists,
 * filtered so that only landmarks and recently modified markers remain, and stored. After a batch,
 * the registered listener's refreshMarker is called so MarkerCache can redraw. The store, lookup
 * and per-zoom read methods lock the instance.
 */
package com.pellezo.framework.utils;

import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.pellezo.framework.model.GeographyGridModel;
import com.pellezo.framework.model.GridMarkerModel;
import com.pellezo.me.common.SysEnums;
import com.pellezo.me.map.CloudDataModel;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class GeographyGridCache {
    private final String TAG = GeographyGridCache.class.getSimpleName();
    /**
     * Outer key is the snapped zoom and the inner map is keyed by grid number; lookups need a zoom
     * float equal to the stored key, such as the values GeographyGrid.getZoom returns.
     */
    private LruCache<Float, HashMap<String, GeographyGridModel>> mGeographyGridCache;
    private OnCallbackListener listener;
    /**
     * Age limit in minutes for markers other than landmarks, from the
     * PARAM_MOMENT_EXPIREMINUTESPAN setting, with "0" used when unset.
     */
    private long momentExpireMinute = 0;

    public GeographyGridCache() {
        init();
    }

    private void init() {
        momentExpireMinute = Long.parseLong(String.valueOf(SharedHelper.get("PARAM_MOMENT_EXPIREMINUTESPAN", "0")));
        // Capacity 33 counts zoom levels, because sizeOf defers to LruCache's default of 1 per
        // entry; the least recently used zoom's whole map is evicted first.
        mGeographyGridCache = new LruCache<Float, HashMap<String, GeographyGridModel>>(33) {
            @Override
            protected int sizeOf(Float key, HashMap<String, GeographyGridModel> value) {
                return super.sizeOf(key, value);
            }
        };
    }

    /**
     * Decides whether an incoming cell should be stored: yes when its zoom or grid number is not
     * cached or the cached large marker id differs, no when the cached id is null or equal.
     */
    private boolean verifyGridMarker(GeographyGridModel geographyGridModel) {
        boolean isAllowAdd = true;
        HashMap<String, GeographyGridModel> mgeographyGridCache = mGeographyGridCache.get(geographyGridModel.getZoom());
        if (mgeographyGridCache == null) {
            isAllowAdd = true;
        } else {
            GeographyGridModel _geographyGridModel = mgeographyGridCache.get(geographyGridModel.getGridNumber());
            if (_geographyGridModel == null) {
                isAllowAdd = true;
            } else {
                String largeMarkerId = _geographyGridModel.getLargeMarkerId();
                if (largeMarkerId == null) {
                    isAllowAdd = false;
                } else if (!largeMarkerId.equals(geographyGridModel.getLargeMarkerId())) {
                    isAllowAdd = true;
                } else {
                    isAllowAdd = false;
                }
            }
        }
        return isAllowAdd;
    }

    public GeographyGridModel addGridMarker(CloudDataModel cloudDataModel) {
        // DataInfo is URL-encoded JSON; it is decoded, then parsed as an array of GridMarkerModel.
        String metaData = URLDecoder.decode(cloudDataModel.getDataInfo());

        String gridNumber = cloudDataModel.getGridNumber();
        float zoom = Float.parseFloat(cloudDataModel.getZoom());
        LatLng gridLatLng = new LatLng(cloudDataModel.getLatitude(), cloudDataModel.getLongitude());

        GeographyGridModel geographyGridModel = new GeographyGridModel(gridNumber, gridLatLng, zoom, cloudDataModel.getMarkerCount());
        List<GridMarkerModel> listGridMarker = JSON.parseArray(metaData, GridMarkerModel.class);
        // The record's data id becomes the cell's large marker id, the value verifyGridMarker
        // compares.
        geographyGridModel.setLargeMarkerId(cloudDataModel.getDataId());
        geographyGridModel.setListMarker(listGridMarker);
        // Filtering replaces this model's marker list in place, so the returned model holds only
        // the kept markers; unlike the batch form, no listener callback follows.
        addGridMarker(zoom, geographyGridModel);

        return geographyGridModel;
    }

    public void addGridMarker(float zoom, GeographyGridModel geographyGridModel) {
        synchronized (this) {
            // A missing zoom gets a new map, which the final put registers; that put also
            // refreshes the zoom's recency in the LRU order.
            HashMap<String, GeographyGridModel> mgeographyGridCache = mGeographyGridCache.get(zoom);
            if (mgeographyGridCache == null) {
                mgeographyGridCache = new HashMap<String, GeographyGridModel>();
            }

            Date now = new Date(System.currentTimeMillis());
            List<GridMarkerModel> listGridMarker = geographyGridModel.getListMarker();
            List<GridMarkerModel> listGridMarker_Effect = new ArrayList<GridMarkerModel>();
            long mi = 0;
            for (GridMarkerModel gridMarkerModel : listGridMarker) {
                // Landmarks never expire.
                if (gridMarkerModel.getDataType() == SysEnums.EnumMarkerType.Landmark.getValue()) {
                    listGridMarker_Effect.add(gridMarkerModel);
                } else {
                    String lastmodifytime = gridMarkerModel.getLastModifyTime();
                    // Falls back to the creation time when the marker was never modified.
                    if (TextUtils.isEmpty(lastmodifytime)) {
                        lastmodifytime = gridMarkerModel.getCreateTime();
                    }

                    Date lmt = DateHelper.stringToDate(lastmodifytime);
                    mi = DateHelper.minutesBetween(lmt, now);

                    // With a limit of 60, a marker modified 45 minutes ago is kept and one
                    // modified 90 minutes ago is dropped; with the default 0 only a minute
                    // difference of 0 or less passes.
                    if (mi <= momentExpireMinute) {
                        listGridMarker_Effect.add(gridMarkerModel);
                    }
                }
            }
            geographyGridModel.setListMarker(listGridMarker_Effect);

            // Replaces any earlier model stored for the same grid number at this zoom.
            mgeographyGridCache.put(geographyGridModel.getGridNumber(), geographyGridModel);
            mGeographyGridCache.put(zoom, mgeographyGridCache);
        }
    }

    public void addGridMarker(List<CloudDataModel> lstCloudData) {
        // A null or empty list stores nothing and skips the refresh callback.
        if (lstCloudData != null && lstCloudData.size() != 0) {
            for (CloudDataModel cloudDataModel : lstCloudData) {
                String metaData = URLDecoder.decode(cloudDataModel.getDataInfo());

                float zoom = Float.parseFloat(cloudDataModel.getZoom());
                LatLng gridLatLng = new LatLng(cloudDataModel.getLatitude(), cloudDataModel.getLongitude());

                GeographyGridModel geographyGridModel = new GeographyGridModel(cloudDataModel.getGridNumber(), gridLatLng, zoom, cloudDataModel.getMarkerCount());
                List<GridMarkerModel> listGridMarker = JSON.parseArray(metaData, GridMarkerModel.class);
                geographyGridModel.setLargeMarkerId(cloudDataModel.getDataId());
                geographyGridModel.setListMarker(listGridMarker);
                addGridMarker(zoom, geographyGridModel);
            }

            // One refresh per batch, after every record has been stored.
            if (listener != null) {
                listener.refreshMarker();
            }
        }
    }

    /**
     * Returns null when either the zoom or the grid number is not cached; the LRU get also marks
     * the zoom as recently used.
     */
    public GeographyGridModel getGridMarker(float zoom, String gridNumber) {
        synchronized (this) {
            HashMap<String, GeographyGridModel> mgeographyGridCache = mGeographyGridCache.get(zoom);
            return mgeographyGridCache == null ? null : mgeographyGridCache.get(gridNumber);
        }
    }

    public HashMap<String, GeographyGridModel> getMarkerByZoom(float zoom) {
        synchronized (this) {
            HashMap<String, GeographyGridModel> mgeographyGridCache = mGeographyGridCache.get(zoom);
            // Returns the cached map itself, so changes made by the caller affect the cache.
            return mgeographyGridCache == null ? null : mgeographyGridCache;
        }
    }

    public void setListener(OnCallbackListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by MarkerCache, which redraws markers when called.
     */
    public interface OnCallbackListener {
        void refreshMarker();
    }
}
