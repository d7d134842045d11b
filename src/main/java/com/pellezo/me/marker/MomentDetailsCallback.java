/*
 * Handles the asynchronous GET issued when a large marker is tapped; a loading indicator shows
 * when the request starts and is hidden on success or failure. A parsed moment with an id is shown
 * in the manager's shared details view. Otherwise the moment counts as deleted: its marker is
 * dropped from the map and from the markers map, and a toast tells the user.
 */
package com.pellezo.me.marker;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.MomentModel;
import com.pellezo.me.mapbox.marker.MarkerDataModel;

import java.util.ArrayList;

class MomentDetailsCallback extends RequestCallBack<String> {

    final String markerId;
    final MomentMarkerManager owner;

    MomentDetailsCallback(MomentMarkerManager owner, String markerId) {
        this.owner = owner;
        this.markerId = markerId;
    }

    @Override
    public void onFailure(HttpException error, String msg) {

        UIHelper.hideLoading();
        UIHelper.toastMessage(this.owner.context, R.string.network_anomaly);

    }

    @Override
    public void onStart() {
        super.onStart();

        UIHelper.showLoading(this.owner.context, "正在加载数据,请稍等...");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {

        UIHelper.hideLoading();

        MomentModel model = MomentModel.parse(responseInfo.result);

        if (model != null && model.getMomentId() != null) {

            // The one details view is reused, so an open one is dismissed first, then refilled
            // with the model and shown again.
            if (this.owner.detailsView.isShowing()) {
                this.owner.detailsView.dismiss();
            }
            ArrayList<String> list = new ArrayList<String>();
            this.owner.detailsView.setMomentData(model, list, 0);
            this.owner.detailsView.show();

        } else {
            // A null parse result and a moment without an id both land here; an id that is not in
            // markers only produces the toast.
            MarkerDataModel markerDataModel = this.owner.markers.get(markerId);
            if (markerDataModel != null) {
                markerDataModel.getMarker().remove();
                this.owner.markers.remove(markerId);
            }
            UIHelper.toastMessage(this.owner.context, "很抱歉,该身边事已被删除");
        }
    }

}
