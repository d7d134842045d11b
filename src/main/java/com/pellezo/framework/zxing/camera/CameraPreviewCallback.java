/*
 * Hands one camera preview frame to a handler. Each setPreviewHandler call arms delivery for a
 * single frame, and the field is cleared after sending, so the caller must arm it again for every
 * frame it wants. The message carries the camera resolution's x and y as arg1 and arg2 and the raw
 * frame bytes as obj. A frame that arrives with no handler or no known resolution is only logged.
 */
package com.pellezo.framework.zxing.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 开启预览之后的回调
 */
public class CameraPreviewCallback implements Camera.PreviewCallback
{
    private static final String TAG = CameraPreviewCallback.class.getSimpleName();

    private final CameraManager cameraManager;
    private Handler previewHandler;
    private int previewMessage;

    public CameraPreviewCallback(CameraManager cameraManager)
    {
        this.cameraManager = cameraManager;
    }

    public void setPreviewHandler(Handler previewHandler, int previewMessage)
    {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera)
    {
        Point cameraResolution = cameraManager.getCameraResolution();
        // The field is read once into a local so that the null check and the send use the same
        // handler even if setPreviewHandler runs meanwhile.
        Handler thePreviewHandler = previewHandler;
        if (cameraResolution != null && thePreviewHandler != null)
        {
            Message message = thePreviewHandler.obtainMessage(previewMessage, cameraResolution.x,
                    cameraResolution.y, data);
            message.sendToTarget();
            previewHandler = null;
        } else
        {
            Log.d(TAG, "Got preview callback, but no handler or resolution available");
        }
    }
}
