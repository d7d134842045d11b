/*
 * Downloads a picture off the UI thread, wraps it in the activity's marker view, pins it on the
 * map at the activity's latitude and longitude, then eases the camera there. The URL comes as the
 * first execute argument: doInBackground fetches the bitmap, and onPostExecute runs on the UI
 * thread and passes it to addMarker.
 */
package com.pellezo.me.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.pellezo.framework.utils.CommonHelper;
import com.pellezo.me.common.Common;

class MarkerIconTask extends AsyncTask {

    final MapMarkerActivity activity;

    public MarkerIconTask(MapMarkerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Bitmap doInBackground(Object[] params) {
        return loadBitmap((String) params[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        addMarker(bitmap);
    }

    protected Bitmap loadBitmap(String... params) {
        return Common.getBitmapByUrl(params[0]);
    }

    protected void addMarker(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // A failed download yields null, and then no marker is added and the camera does not move.
        if (bitmap != null) {
            // 图钉位置
            LatLng latLng = new LatLng(activity.latitude, activity.longitude);
            View view = activity.createMarkerView(bitmap);
            // The marker view is rendered to a bitmap because the icon factory builds icons from
            // bitmaps, not views.
            Bitmap viewBitmap = CommonHelper.getViewBitmap(view);
            Icon icon = activity.iconFactory.fromBitmap(viewBitmap);
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latLng);
            markerOption.icon(icon);

            // 添加图钉
            activity.mapView.addMarker(markerOption);

            // 设置地图显示范围
            CameraPosition position = new CameraPosition.Builder()
                    .target(latLng)
                    .bearing(0)
                    .tilt(0)
                    .zoom(14)
                    .build();
            CameraUpdate cu = CameraUpdateFactory.newCameraPosition(position);
            // Animates over 1000 ms to zoom 14, north-up and flat, centred on the new marker.
            activity.mapView.easeCamera(cu, 1000, null);
        }
    }
}
