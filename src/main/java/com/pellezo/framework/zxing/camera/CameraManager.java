package com.pellezo.framework.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 相机管理: opens the back camera in portrait, picks the preview size and hands single preview
 * frames to the decoder (CameraPreviewCallback).
 */
public class CameraManager {

    private final Context context;
    private final CameraPreviewCallback previewCallback;
    private Camera camera;
    private AutoFocusManager autoFocusManager;
    private Point cameraResolution;
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
        previewCallback = new CameraPreviewCallback(this);
    }

    /**
     * Opens the camera and shows its preview on the holder's surface.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera theCamera = camera;
        if (theCamera == null) {
            theCamera = Camera.open();
            if (theCamera == null) {
                throw new IOException("Camera.open() failed");
            }
            camera = theCamera;
        }
        theCamera.setPreviewDisplay(holder);
        Camera.Parameters parameters = theCamera.getParameters();
        Camera.Size size = findPreviewSize(parameters);
        parameters.setPreviewSize(size.width, size.height);
        theCamera.setParameters(parameters);
        // The sensor lies in landscape; the screen is portrait.
        theCamera.setDisplayOrientation(90);
        cameraResolution = new Point(size.width, size.height);
    }

    /**
     * The largest supported preview size that has no more pixels than the screen, else the
     * smallest one.
     */
    private Camera.Size findPreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return parameters.getPreviewSize();
        }
        List<Camera.Size> sorted = new ArrayList<Camera.Size>(sizes);
        Collections.sort(sorted, new CameraSizeComparator(this));
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenPixels = metrics.widthPixels * metrics.heightPixels;
        for (Camera.Size size : sorted) {
            if (size.width * size.height <= screenPixels) {
                return size;
            }
        }
        return sorted.get(sorted.size() - 1);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        Camera theCamera = camera;
        if (theCamera != null && !previewing) {
            theCamera.startPreview();
            previewing = true;
            autoFocusManager = new AutoFocusManager(theCamera);
        }
    }

    public synchronized void stopPreview() {
        if (autoFocusManager != null) {
            autoFocusManager.stop();
            autoFocusManager = null;
        }
        if (camera != null && previewing) {
            camera.stopPreview();
            previewCallback.setPreviewHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to the handler as message what, with the frame bytes as obj.
     */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        Camera theCamera = camera;
        if (theCamera != null && previewing) {
            previewCallback.setPreviewHandler(handler, what);
            theCamera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /** The preview size as (width, height) in sensor orientation. */
    public Point getCameraResolution() {
        return cameraResolution;
    }

    /** A new copy of the preview size, which the caller may change. */
    public synchronized Camera.Size getPreviewSize() {
        return camera == null ? null : camera.getParameters().getPreviewSize();
    }
}
