/*
 * Loads every Build record from MyApplication into the builds field and then calls onBuildsLoaded,
 * which does nothing here. markerMap starts empty, and no method here writes to it.
 */
package com.pellezo.me.marker;

import com.pellezo.database.domain.Build;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.map.MarkerModel;

import java.util.HashMap;
import java.util.List;

public class MarkerDataLoader{
    private static final String TAG = MarkerDataLoader.class.getSimpleName();
    private HashMap<String, MarkerModel> markerMap;
    private List<Build> builds;

    public MarkerDataLoader() {
        this.markerMap = new HashMap<String, MarkerModel>();
    }

    public void loadBuilds() {
        builds = MyApplication.getAllBuild();

        onBuildsLoaded();
    }

    public void onBuildsLoaded() {
    }
}
