/*
 * Downloads a landmark photo off the main thread, then caches it in the controller's bitmap cache
 * under its URL. If the marker model still points at that URL, it redraws the marker's icon from a
 * fresh view showing the photo and the title. handleReleaseIntent starts it and passes the URL
 * both to the constructor and to execute.
 */
package com.pellezo.me.marker;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.mapbox.mapboxsdk.annotations.Icon;
import com.pellezo.framework.model.GridMarkerModel;
import com.pellezo.framework.utils.CommonHelper;
import com.pellezo.me.common.Common;
import com.pellezo.me.map.MarkerModel;
import com.pellezo.me.view.LandmarkMarkerView;

class MarkerIconTask extends AsyncTask<String, Object, Bitmap> {
    final LandmarkMarkerController controller;
    private MarkerModel markerModel;
    private String iconUrl;

    public MarkerIconTask(LandmarkMarkerController controller, MarkerModel markerModel,
                          String iconUrl) {
        this.controller = controller;
        this.markerModel = markerModel;
        this.iconUrl = iconUrl;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return loadIconBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        updateMarkerIcon(result);
    }

    protected Bitmap loadIconBitmap(String... params) {
        // Only the first parameter is used as the download URL.
        Bitmap bit = Common.getBitmapByUrl(params[0]);
        return bit;
    }

    protected void updateMarkerIcon(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // A failed download, returned as null, leaves the view-rendered icon in place and caches
        // nothing.
        if (bitmap != null) {
            controller.bitmapCache.putBitmap(iconUrl, bitmap);
            // Keeps a late download from overwriting the icon of a model whose URL differs from
            // the one this task fetched.
            if (markerModel.getIconUrl().equals(iconUrl)) {
                LandmarkMarkerView markerView = new LandmarkMarkerView(controller.context);
                markerView.setMarkerIcon(bitmap);
                GridMarkerModel data = (GridMarkerModel) markerModel.getData();
                markerView.setMarkerText(data.getDataTitle());
                Icon icon = controller.iconFactory.fromBitmap(CommonHelper.getViewBitmap(markerView));
                markerModel.getMarker().setIcon(icon);
            }
        }
    }
}
