/*
 * Receives the landmark half of the pair of cloud searches started by searchGridData. A copy of
 * the results is stored on the controller. If the moment search has not returned yet, it stops and
 * leaves the merge to MomentSearchListener. Otherwise it either opens the details directly or
 * merges both result sets into the selection dialog.
 */
package com.pellezo.me.marker;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.pellezo.framework.model.GridMarkerModel;
import com.pellezo.framework.utils.CloudSearchEx;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.map.CloudDataModel;

import java.util.ArrayList;
import java.util.List;

class LandmarkSearchListener implements CloudSearchEx.OnCloudSearchExListener {

    final LandmarkMarkerController controller;
    final GridMarkerModel gridModel;
    final Marker marker;

    LandmarkSearchListener(LandmarkMarkerController controller, GridMarkerModel gridModel, Marker marker) {
        this.controller = controller;
        this.gridModel = gridModel;
        this.marker = marker;
    }

    @Override
    public void onSuccess(List<CloudDataModel> list) {
        synchronized (this) {
            try {
                controller.landmarkResults = new ArrayList<CloudDataModel>();
                controller.landmarkResults.addAll(list);
                if (controller.momentResults == null)
                    return;
                // With no moments and exactly one landmark, for example 0 and 1, the dialog is
                // skipped and the clicked grid model's landmark details load; 0 moments and 2
                // landmarks still go to the dialog.
                if (controller.momentResults.size() == 0
                        && controller.landmarkResults.size() == 1) {
                    controller.loadLandmarkDetails(gridModel.getDataId());
                    return;
                }
                controller.mergeAndShow(marker);
            } catch (Exception e) {
                MyLog.i(LandmarkMarkerController.TAG, e.getMessage());
            } finally {
                // Runs on every path, including the early return, so the first search to return
                // already hides the loading indicator.
                UIHelper.hideLoading();
            }
        }
    }
}
