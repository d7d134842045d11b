/*
 * Stand-in for the Mapbox GL renderer's MapView (com.mapbox.mapboxsdk.views, Mapbox GL 3.x API):
 * a plain Android view that draws no tiles. It keeps the markers and polygons added to it, the
 * camera (centre, zoom, bearing, tilt) and a Web-Mercator projection on 256-px tiles computed from
 * the view's size, so toScreenLocation / fromScreenLocation answer as the real map would. Camera
 * moves are reported to OnMapChangedListeners on the main thread with the REGION_* change types;
 * a tap on a marker's icon goes to the OnMarkerClickListener, a tap elsewhere to the
 * OnMapClickListener, a long press to the OnMapLongClickListener, and a drag pans the camera.
 * It draws nothing.
 */
package com.mapbox.mapboxsdk.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.mapbox.mapboxsdk.annotations.Annotation;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    // Change types passed to OnMapChangedListener.onMapChanged.
    public static final int REGION_WILL_CHANGE = 0;
    public static final int REGION_WILL_CHANGE_ANIMATED = 1;
    public static final int REGION_IS_CHANGING = 2;
    public static final int REGION_DID_CHANGE = 3;
    public static final int REGION_DID_CHANGE_ANIMATED = 4;

    private static final double TILE_SIZE = 256;
    private static final double MAX_LATITUDE = 85.0511287798;
    private static final double MIN_ZOOM = 0;
    private static final double MAX_ZOOM = 20;

    public interface OnMapChangedListener {
        void onMapChanged(int change);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapChangedListener> mapChangedListeners = new ArrayList<>();
    private final List<Annotation> annotations = new ArrayList<>();
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private GestureDetector gestures;
    private boolean scrolling;

    private long nextAnnotationId;
    private LatLng center = new LatLng(0, 0);
    private double zoom;
    private double bearing;
    private double tilt;
    private Runnable pendingAnimation;
    private CancelableCallback pendingCallback;

    private String styleUrl;
    private int logoVisibility = VISIBLE;
    private int attributionVisibility = VISIBLE;
    private boolean compassEnabled = true;
    private boolean rotateEnabled = true;

    public MapView(Context context, String accessToken) {
        super(context);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setClickable(true);
        gestures = new GestureDetector(context, new Gestures());
        gestures.setIsLongpressEnabled(true);
    }

    // ---- lifecycle ----------------------------------------------------------------------

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("mapbox_zoom")) {
            center = new LatLng(savedInstanceState.getDouble("mapbox_latitude"), savedInstanceState.getDouble("mapbox_longitude"));
            zoom = savedInstanceState.getDouble("mapbox_zoom");
            bearing = savedInstanceState.getDouble("mapbox_bearing");
            tilt = savedInstanceState.getDouble("mapbox_tilt");
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putDouble("mapbox_latitude", center.getLatitude());
        outState.putDouble("mapbox_longitude", center.getLongitude());
        outState.putDouble("mapbox_zoom", zoom);
        outState.putDouble("mapbox_bearing", bearing);
        outState.putDouble("mapbox_tilt", tilt);
    }

    /**
     * This and the next three lifecycle calls do nothing in this stub, whereas the Mapbox MapView
     * passes each of them on to its renderer.
     */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        cancelAnimation();
        mainHandler.removeCallbacksAndMessages(null);
    }

    // ---- settings -----------------------------------------------------------------------

    public void setStyleUrl(String url) {
        // In this stub the URL is only stored, whereas the Mapbox MapView loads the style from it
        // and draws the map with it.
        styleUrl = url;
    }

    /**
     * This setting and the next two are only stored in this stub, whereas the Mapbox MapView shows
     * or hides its logo, attribution and compass to match them.
     */
    public void setLogoVisibility(int visibility) {
        logoVisibility = visibility;
    }

    public void setAttributionVisibility(int visibility) {
        attributionVisibility = visibility;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setRotateEnabled(boolean enabled) {
        rotateEnabled = enabled;
    }

    // ---- listeners ----------------------------------------------------------------------

    public void addOnMapChangedListener(OnMapChangedListener listener) {
        if (listener != null && !mapChangedListeners.contains(listener)) mapChangedListeners.add(listener);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    /** Tells the listeners of a change, later on the main thread as the renderer does. */
    private void fireMapChanged(final int change) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnMapChangedListener l : new ArrayList<>(mapChangedListeners)) l.onMapChanged(change);
            }
        });
    }

    // ---- camera -------------------------------------------------------------------------

    public CameraPosition getCameraPosition() {
        return new CameraPosition.Builder().target(center).zoom((float) zoom)
                .bearing((float) bearing).tilt((float) tilt).build();
    }

    public LatLng getCenterCoordinate() {
        return center;
    }

    public void setCenterCoordinate(LatLng centerCoordinate) {
        cancelAnimation();
        fireMapChanged(REGION_WILL_CHANGE);
        center = wrap(centerCoordinate);
        changed(REGION_DID_CHANGE);
    }

    public double getZoom() {
        return zoom;
    }

    public void setZoomLevel(double zoomLevel) {
        cancelAnimation();
        fireMapChanged(REGION_WILL_CHANGE);
        zoom = clampZoom(zoomLevel);
        changed(REGION_DID_CHANGE);
    }

    public void moveCamera(CameraUpdate update) {
        cancelAnimation();
        fireMapChanged(REGION_WILL_CHANGE);
        apply(update.getCameraPosition());
        changed(REGION_DID_CHANGE);
    }

    /** Moves the camera to the update's position when durationMs has passed. */
    public void easeCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        animate(update, durationMs, callback);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        animate(update, durationMs, callback);
    }

    private void animate(final CameraUpdate update, int durationMs, final CancelableCallback callback) {
        cancelAnimation();
        fireMapChanged(REGION_WILL_CHANGE_ANIMATED);
        fireMapChanged(REGION_IS_CHANGING);
        pendingCallback = callback;
        pendingAnimation = new Runnable() {
            @Override
            public void run() {
                pendingAnimation = null;
                pendingCallback = null;
                apply(update.getCameraPosition());
                changed(REGION_DID_CHANGE_ANIMATED);
                if (callback != null) callback.onFinish();
            }
        };
        // Both easeCamera and animateCamera jump to the end position once the delay has passed,
        // whereas the Mapbox renderer moves the camera gradually over durationMs.
        mainHandler.postDelayed(pendingAnimation, Math.max(0, durationMs));
    }

    private void cancelAnimation() {
        if (pendingAnimation == null) return;
        mainHandler.removeCallbacks(pendingAnimation);
        pendingAnimation = null;
        CancelableCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) callback.onCancel();
    }

    private void apply(CameraPosition position) {
        if (position.target != null) center = wrap(position.target);
        zoom = clampZoom(position.zoom);
        bearing = rotateEnabled ? position.bearing : 0;
        tilt = position.tilt;
    }

    private void changed(int change) {
        fireMapChanged(change);
        postInvalidate();
    }

    private static double clampZoom(double z) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
    }

    private static LatLng wrap(LatLng p) {
        double lng = p.getLongitude();
        if (lng < -180 || lng > 180) lng = ((lng + 180) % 360 + 360) % 360 - 180;
        return new LatLng(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, p.getLatitude())), lng);
    }

    // ---- projection (Web Mercator, 256-px tiles) ----------------------------------------

    private double worldSize() {
        return TILE_SIZE * Math.pow(2, zoom);
    }

    private static double worldX(double lng, double size) {
        return (lng + 180) / 360 * size;
    }

    private static double worldY(double lat, double size) {
        double l = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, lat)));
        return (1 - Math.log(Math.tan(l) + 1 / Math.cos(l)) / Math.PI) / 2 * size;
    }

    /** The screen point (in this view's pixels) of a place. */
    public PointF toScreenLocation(LatLng location) {
        double size = worldSize();
        double dx = worldX(location.getLongitude(), size) - worldX(center.getLongitude(), size);
        double dy = worldY(location.getLatitude(), size) - worldY(center.getLatitude(), size);
        // The shortest way round the world.
        if (dx > size / 2) dx -= size;
        if (dx < -size / 2) dx += size;
        double b = Math.toRadians(-bearing);
        double rx = dx * Math.cos(b) - dy * Math.sin(b);
        double ry = dx * Math.sin(b) + dy * Math.cos(b);
        return new PointF((float) (getWidth() / 2.0 + rx), (float) (getHeight() / 2.0 + ry));
    }

    /** The place under a screen point (in this view's pixels). */
    public LatLng fromScreenLocation(PointF point) {
        double size = worldSize();
        double rx = point.x - getWidth() / 2.0, ry = point.y - getHeight() / 2.0;
        double b = Math.toRadians(bearing);
        double dx = rx * Math.cos(b) - ry * Math.sin(b);
        double dy = rx * Math.sin(b) + ry * Math.cos(b);
        double x = worldX(center.getLongitude(), size) + dx;
        double y = worldY(center.getLatitude(), size) + dy;
        double lng = x / size * 360 - 180;
        lng = ((lng + 180) % 360 + 360) % 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new LatLng(lat, lng);
    }

    // ---- annotations --------------------------------------------------------------------

    public Marker addMarker(MarkerOptions options) {
        Marker marker = options.getMarker();
        add(marker);
        return marker;
    }

    public List<Polygon> addPolygons(List<PolygonOptions> options) {
        List<Polygon> polygons = new ArrayList<>();
        for (PolygonOptions o : options) {
            Polygon polygon = o.getPolygon();
            add(polygon);
            polygons.add(polygon);
        }
        return polygons;
    }

    private void add(Annotation annotation) {
        synchronized (annotations) {
            annotation.setId(nextAnnotationId++);
            annotation.setMapView(this);
            annotations.add(annotation);
        }
        postInvalidate();
    }

    public void removeMarker(Marker marker) {
        removeAnnotation(marker);
    }

    public void removeAnnotation(Annotation annotation) {
        if (annotation == null) return;
        synchronized (annotations) {
            if (!annotations.remove(annotation)) return;
            annotation.setId(-1);
            annotation.setMapView(null);
        }
        postInvalidate();
    }

    public void removeAllAnnotations() {
        synchronized (annotations) {
            for (Annotation a : annotations) {
                a.setId(-1);
                a.setMapView(null);
            }
            annotations.clear();
        }
        postInvalidate();
    }

    private List<Annotation> snapshot() {
        synchronized (annotations) {
            return new ArrayList<>(annotations);
        }
    }

    // ---- touch --------------------------------------------------------------------------

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps, long presses and one-finger drags are handled in this stub, whereas the
        // Mapbox MapView also zooms on a pinch or a double tap.
        boolean handled = gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrolling) {
            scrolling = false;
            changed(REGION_DID_CHANGE);
        }
        return handled || super.onTouchEvent(event);
    }

    /** The topmost marker whose icon (anchored at its bottom centre) covers the point. */
    private Marker markerAt(float x, float y) {
        List<Annotation> list = snapshot();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (!(list.get(i) instanceof Marker)) continue;
            Marker m = (Marker) list.get(i);
            if (m.getPosition() == null) continue;
            PointF p = toScreenLocation(m.getPosition());
            Bitmap icon = m.getIcon() == null ? null : m.getIcon().getBitmap();
            float w = icon == null ? 20 : icon.getWidth(), h = icon == null ? 20 : icon.getHeight();
            if (x >= p.x - w / 2 && x <= p.x + w / 2 && y >= p.y - h && y <= p.y) return m;
        }
        return null;
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Marker marker = markerAt(e.getX(), e.getY());
            if (marker != null) {
                if (onMarkerClickListener != null) onMarkerClickListener.onMarkerClick(marker);
            } else if (onMapClickListener != null) {
                onMapClickListener.onMapClick(fromScreenLocation(new PointF(e.getX(), e.getY())));
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (onMapLongClickListener != null)
                onMapLongClickListener.onMapLongClick(fromScreenLocation(new PointF(e.getX(), e.getY())));
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!scrolling) {
                scrolling = true;
                cancelAnimation();
                fireMapChanged(REGION_WILL_CHANGE);
            }
            center = wrap(fromScreenLocation(new PointF(getWidth() / 2f + distanceX, getHeight() / 2f + distanceY)));
            fireMapChanged(REGION_IS_CHANGING);
            invalidate();
            return true;
        }
    }
}
