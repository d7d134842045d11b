/*
 * Finishes a large marker once its photo has downloaded. The image is drawn into a fresh
 * MomentMarkerView, and the placeholder marker is taken off the map. A new marker, with the
 * rendered view as its icon, is then added at the same position with the same snippet. Outside a
 * batch load it also points the manager's markers entry at the new marker and may store that
 * marker in MarkerPool.
 */
package com.pellezo.me.marker;

import android.graphics.Bitmap;
import android.view.View;

import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pellezo.framework.model.GridMarkerModel;
import com.pellezo.framework.utils.CommonHelper;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.map.MarkerModel;
import com.pellezo.me.mapbox.marker.MarkerDataModel;
import com.pellezo.me.mapbox.marker.MarkerPool;
import com.pellezo.me.view.MomentMarkerView;

import java.text.MessageFormat;

class MarkerIconLoadCallback extends SimpleImageLoadingListener {

    /**
     * Holds the placeholder marker, its GridMarkerModel data and the data id; the manager's
     * addMomentMarker or handleMessage builds it.
     */
    final MarkerModel markerModel;

    final MomentMarkerManager owner;

    MarkerIconLoadCallback(MomentMarkerManager owner, MarkerModel markerModel) {
        this.owner = owner;
        this.markerModel = markerModel;
    }

    @Override
    public void onLoadingComplete(String imageUri, View targetView, Bitmap loadedImage) {

        GridMarkerModel model = (GridMarkerModel) markerModel.getData();

        MomentMarkerView view = this.owner.createMomentView(model);
        view.setMarkerIcon(loadedImage);

        Marker marker = markerModel.getMarker();
        // The placeholder is removed both on its own and through the map view; its snippet and
        // position are still read from it below for the replacement.
        marker.remove();
        MyApplication.mMapView.removeMarker(marker);

        Bitmap markerViewBitmap = CommonHelper.getViewBitmap(view);
        // The rendered view is copied into a new immutable ARGB_8888 bitmap for the icon, so
        // markerViewBitmap can be recycled below without touching the icon's pixels.
        Icon icon = this.owner.iconFactory.fromBitmap(markerViewBitmap.copy(Bitmap.Config.ARGB_8888, false));

        MarkerOptions options = new MarkerOptions();
        // Copying the snippet carries over the marker tag that the manager built from type, id and
        // model.
        options.snippet(marker.getSnippet());
        options.position(marker.getPosition());
        options.icon(icon);

        Marker addedMarker = MyApplication.mMapView.addMarker(options);

        // During addGridMarkers the manager tracks markers in batchMarkers instead, so this entry
        // update and the pooling are skipped.
        if (!owner.batchLoading) {
            String markerId = markerModel.getMarkerId();

            MarkerDataModel markerDataModel = this.owner.markers.get(markerId);

            // Repointing the entry lets removeMarker, updateMarker and the other methods act on
            // the marker now on the map rather than on the removed placeholder.
            if (markerDataModel != null) {
                markerDataModel.setMarker(addedMarker);
                this.owner.markers.put(markerId, markerDataModel);
            }

            MarkerDataModel markerData = MarkerPool.getMarker(MessageFormat.format("{0}_{1}", markerModel.getMarkerId(), true));
            if (markerData == null) {
                markerDataModel = new MarkerDataModel(addedMarker, options);
                MarkerPool.setMarker(markerId, markerDataModel);
            }

            markerViewBitmap.recycle();
        }
    }
}
