/*
 * Handles the HTTP response to one landmark detail request from
 * LandmarkMarkerController.loadLandmarkDetails. A loading indicator shows when the request starts
 * and hides on failure or success. A parsed model that carries an id refreshes and shows the
 * controller's shared details view. Otherwise the landmark's marker is taken off the map and out
 * of the controller's marker map, and the user is told the store was deleted.
 */
package com.pellezo.me.marker;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.LandmarkModel;
import com.pellezo.me.mapbox.marker.MarkerDataModel;

import java.util.ArrayList;

/**
 * 异步加载推荐店数据
 */
class LandmarkDetailCallback extends RequestCallBack<String> {
    /**
     * The controller supplies the context, the details view and the marker map that this callback
     * reads and changes.
     */
    final LandmarkMarkerController controller;
    /**
     * Kept so the else branch can still find the marker when the response yields no model or no
     * id.
     */
    final String landmarkId;
    LandmarkDetailCallback(LandmarkMarkerController controller, String landmarkId) {
        this.controller = controller;
        this.landmarkId = landmarkId;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        UIHelper.hideLoading();
        UIHelper.toastMessage(controller.context, R.string.network_anomaly);
    }

    @Override
    public void onStart() {
        super.onStart();
        UIHelper.showLoading(controller.context, "正在加载数据,请稍等...");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        UIHelper.hideLoading();
        LandmarkModel landmarkModel = LandmarkModel.parse(responseInfo.result);
        if (landmarkModel != null && landmarkModel.getLandmarkId() != null) {
            // The same details view instance is reused for every landmark, so an open one is
            // dismissed before new data is set and it is shown again.
            if (controller.detailsView.isShowing()) {
                controller.detailsView.dismiss();
            }
            ArrayList<String> picList = new ArrayList<String>();
            controller.detailsView.setLandmarkData(landmarkModel, picList, 0);
            controller.detailsView.show();
        } else {
            // A null parse result or a missing id is handled as a deleted landmark; a marker not
            // present in the map is skipped, but the toast still appears.
            MarkerDataModel model = controller.markerDataMap.get(landmarkId);
            if (model != null) {
                Marker marker = model.getMarker();
                marker.remove();
                controller.markerDataMap.remove(landmarkId);
            }
            UIHelper.toastMessage(controller.context, "很抱歉,该推荐店已被删除");
        }
    }
}
