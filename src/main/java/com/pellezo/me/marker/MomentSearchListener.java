/*
 * Receives the moment half of the pair of cloud searches started by searchGridData. It stores a
 * copy of the results on the controller and merges both sets only if the landmark results are
 * already present; otherwise LandmarkSearchListener does the merge. Unlike the landmark side, it
 * has no single-result shortcut. The loading indicator is hidden on every path through the finally
 * block.
 */
package com.pellezo.me.marker;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.pellezo.framework.utils.CloudSearchEx;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.map.CloudDataModel;

import java.util.ArrayList;
import java.util.List;

class MomentSearchListener implements CloudSearchEx.OnCloudSearchExListener {
    final LandmarkMarkerController controller;
    final Marker marker;

    MomentSearchListener(LandmarkMarkerController controller, Marker marker) {
        this.controller = controller;
        this.marker = marker;
    }

    @Override
    public void onSuccess(List<CloudDataModel> list) {
        synchronized (this) {
            try {
                controller.momentResults = new ArrayList<CloudDataModel>();
                controller.momentResults.addAll(list);
                if (controller.landmarkResults == null)
                    return;
                controller.mergeAndShow(marker);
            } catch (Exception e) {
                MyLog.i(LandmarkMarkerController.TAG, e.getMessage());
            } finally {
                UIHelper.hideLoading();
            }
        }
    }
}
