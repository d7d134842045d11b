/*
 * Turns each marker list from CloudMarkerIndex into add, update and remove notifications by
 * comparing data ids with the previous list, then stores the new list as the current state.
 * loadCloudData starts a load; the index calls onMarkersLoaded, which runs refreshMarkers.
 */
package com.pellezo.framework.rtree;

import android.content.Context;

import com.pellezo.framework.model.GridMarkerModel;
import com.pellezo.me.map.CloudDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GridMarkerManager implements MarkerDataListener {

    private static final String tag = GridMarkerManager.class.getSimpleName();
    /**
     * Last delivered markers by data id, replaced wholesale after every refresh; for duplicate ids
     * the later marker wins.
     */
    private HashMap<String, GridMarkerModel> markersById;
    private Context context;
    private GridMarkerCallback listener;
    private CloudMarkerIndex indexer;

    public GridMarkerManager(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        indexer = new CloudMarkerIndex(context);
        indexer.setListener(this);
        markersById = new HashMap<>();
    }


    /**
     * Example: stored {a, b}, incoming {b, c} gives removed [a], updated [b], added [c], notified
     * in that order. When nothing is stored yet, every incoming marker is reported as added and no
     * remove or update call is made, even for an empty list.
     */
    private synchronized void refreshMarkers(List<CloudDataModel> models) {

        List<GridMarkerModel> markers = new ArrayList<>();
        for (CloudDataModel model : models) {
            markers.add(new GridMarkerModel(model));
        }

        if (markersById.size() == 0) {
            if (listener != null) {
                listener.onMarkersAdded(markers);
            }
            replaceMarkers(markers);
            return;
        }

        List<GridMarkerModel> newModels = new ArrayList<>();
        List<GridMarkerModel> modifyModels = new ArrayList<>();
        List<GridMarkerModel> deleteModels = new ArrayList<>();

        for (GridMarkerModel model : markers) {
            GridMarkerModel item = markersById.get(model.getDataId());
            if (item == null) {
                newModels.add(model);
            } else {
                // Updated entries carry the incoming model objects, not the stored ones.
                modifyModels.add(model);
            }
        }

        // Each stored id is checked against the update list by a linear scan; ids not found there
        // are reported as removed.
        for (Map.Entry<String, GridMarkerModel> entry : markersById.entrySet()) {
            String key = entry.getKey().toString();
            GridMarkerModel value = entry.getValue();
            boolean isExist = false;
            for (GridMarkerModel modifyModel : modifyModels) {
                if (modifyModel.getDataId().equals(key)) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                deleteModels.add(value);
            }
        }
        if (listener != null) {
            listener.onMarkersRemoved(deleteModels);
            listener.onMarkersUpdated(modifyModels);
            listener.onMarkersAdded(newModels);
        }

        replaceMarkers(markers);
    }

    private void replaceMarkers(List<GridMarkerModel> markers) {
        markersById.clear();
        for (GridMarkerModel marker : markers) {
            markersById.put(marker.getDataId(), marker);
        }
    }


    public void loadCloudData() {
        indexer.loadMarkers();
    }

    public void setListener(GridMarkerCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onMarkersLoaded(List<CloudDataModel> markers) {
        refreshMarkers(markers);
    }
}
