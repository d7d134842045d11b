/*
 * The constructor wires things up in a fixed order: the layout's map view, its settings handler,
 * one store handler, and a marker loader that receives that same store handler. refresh then
 * reloads both layers through these fields.
 */
package com.pellezo.me.marker;

import android.app.Activity;

import com.mapbox.mapboxsdk.views.MapView;
import com.pellezo.me.R;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.mapbox.BuildHandle;
import com.pellezo.me.mapbox.MapHandle;
import com.pellezo.me.mapbox.MapMarker;

/**
 * The map of MasterActivity: the MapView of its layout becomes the app's map
 * (MyApplication.mMapView), set up and centred like the main screen's, with the stores
 * (BuildHandle) and the moments (MapMarker) of the live marker pipeline on it.
 */
public class MomentManager {
    private final MapView mapView;
    private final MapHandle mapHandle;
    private final BuildHandle buildHandle;
    private final MapMarker mapMarker;

    public MomentManager(Activity activity) {
        mapView = (MapView) activity.findViewById(R.id.mMapView);
        // Published through the static field before any handler below is created, so code that
        // reads MyApplication.mMapView afterwards finds this view.
        MyApplication.mMapView = mapView;
        mapHandle = new MapHandle(activity);
        mapHandle.initSetting(mapView);
        buildHandle = new BuildHandle(activity);
        // The marker loader gets the BuildHandle built just above, so stores and moments share one
        // store handler.
        mapMarker = new MapMarker(activity, buildHandle);
    }

    /**
     * Puts the stores back on the map and starts loading the moments of the area in view.
     */
    public void refresh() {
        // Stores are loaded first, then the moment markers are started on the same handler
        // instance.
        buildHandle.loadBuild();
        mapMarker.startLoadMarker();
    }
}
