/*
 * Runs a legacy android.hardware.Camera behind a SurfaceView. The CameraSurfaceCallback registered
 * in the constructor receives the holder's surface events, and switchCamera calls the same
 * callback directly to reopen the camera on the existing surface. initCamera must run before
 * configureCamera and before any other camera call. Every method that reads camera returns quietly
 * while it is null, except configureCamera and takePicture. Flash mode and zoom are held in fields
 * even when no camera is open, and configureCamera writes them into each new camera, so both
 * survive a switch. The preview angle follows the display rotation, while the picture angle
 * follows the orientation field, which is updated only while the view is attached.
 */
package com.pellezo.me.camera.view;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.util.Collections;
import java.util.List;

/**
 * Preview surface of the camera screen: opens the back or the front camera (android.hardware.Camera)
 * when its surface is created and releases it when the surface goes, and keeps the flash mode, the
 * zoom and the device orientation that pictures are taken in.
 */
public class CameraView extends SurfaceView {

  /**
   * Choices offered to the user; setFlashMode turns each one into a Camera.Parameters flash
   * string.
   */
  public enum FlashMode {
    ON, OFF, AUTO, TORCH
  }

  /**
   * Null until initCamera opens a camera; the null checks below make most calls do nothing while
   * no camera is open.
   */
  Camera camera;
  /** Device orientation snapped to 0, 90, 180 or 270 by CameraOrientationListener. */
  int orientation;
  FocusFailListener focusFailListener;

  /**
   * Index of the opened camera, reused by getCameraInfo; it stays 0 until initCamera runs.
   */
  private int cameraId;
  private boolean frontCamera;
  private boolean recording;
  /**
   * The last zoom asked for, stored as given. setZoom clamps only the value it passes to the
   * camera, so a larger request is tried again in full on the next camera.
   */
  private int zoom;
  private FlashMode flashMode = FlashMode.OFF;
  private final CameraSurfaceCallback surfaceCallback;
  private final CameraOrientationListener orientationListener;

  public CameraView(Context context) {
    this(context, null);
  }

  public CameraView(Context context, AttributeSet attrs) {
    super(context, attrs);
    surfaceCallback = new CameraSurfaceCallback(this);
    getHolder().addCallback(surfaceCallback);
    orientationListener = new CameraOrientationListener(this, context);
  }

  /** Opens the first camera that faces the chosen way, or camera 0 when none is listed. */
  void initCamera() {
    int facing = frontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
    // Fallback when no camera faces the wanted way: asking for the front camera on a device that
    // has only a back camera opens camera 0.
    cameraId = 0;
    Camera.CameraInfo info = new Camera.CameraInfo();
    for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
      Camera.getCameraInfo(i, info);
      if (info.facing == facing) {
        cameraId = i;
        break;
      }
    }
    // Camera.open throws a RuntimeException when the camera is busy or cannot be opened, and
    // nothing here catches it.
    camera = Camera.open(cameraId);
  }

  /** JPEG pictures, continuous focus where the camera has it, then the kept flash mode and zoom. */
  void configureCamera() {
    // getParameters returns a copy, so changes take effect only when passed back through
    // setParameters.
    Camera.Parameters parameters = camera.getParameters();
    parameters.setPictureFormat(ImageFormat.JPEG);
    List<String> focusModes = parameters.getSupportedFocusModes();
    if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
      parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
    // Written before the flash and zoom calls because each of those reads its own copy from the
    // camera. Writing this copy after them would restore the flash and zoom values it was read
    // with.
    camera.setParameters(parameters);
    // Applies the kept flash mode and zoom to the newly opened camera.
    setFlashMode(flashMode);
    setZoom(zoom);
    updateCameraDisplay();
    // The zoom bar's range is set only when the parent is a CameraContainer; getMaxZoom gives 0
    // for a camera without zoom.
    if (getParent() instanceof CameraContainer)
      ((CameraContainer) getParent()).zoomSeekBar.setMax(getMaxZoom());
  }

  /**
   * When cameraId is past the camera count, this returns a blank CameraInfo: facing 0, which is
   * CAMERA_FACING_BACK, and orientation 0.
   */
  private Camera.CameraInfo getCameraInfo() {
    Camera.CameraInfo info = new Camera.CameraInfo();
    if (cameraId < Camera.getNumberOfCameras())
      Camera.getCameraInfo(cameraId, info);
    return info;
  }

  /** Turns the preview upright for the display's rotation; a front camera is mirrored. */
  private int getDisplayOrientation() {
    Camera.CameraInfo info = getCameraInfo();
    WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    // getRotation gives 0 to 3 for ROTATION_0 to ROTATION_270, so degrees is 0, 90, 180 or 270.
    int degrees = windowManager.getDefaultDisplay().getRotation() * 90;
    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
      return (360 - (info.orientation + degrees) % 360) % 360;
    // Back camera: the sensor angle minus the display angle, kept positive. Orientation 90 on an
    // unrotated display gives 90.
    return (info.orientation - degrees + 360) % 360;
  }

  void updateCameraDisplay() {
    // Skipped when no camera is open; configureCamera calls this again for each new camera.
    if (camera != null)
      camera.setDisplayOrientation(getDisplayOrientation());
  }

  /** Degrees that a taken picture must turn to stand upright in the current device orientation. */
  public int getPictureRotation() {
    Camera.CameraInfo info = getCameraInfo();
    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
      return (info.orientation - orientation + 360) % 360;
    // Back camera: the sensor angle plus the device angle, so 90 + 90 = 180. The front branch
    // subtracts instead, so 270 - 90 = 180.
    return (info.orientation + orientation) % 360;
  }

  void stopFocusing() {
    if (camera != null)
      camera.cancelAutoFocus();
  }

  /** Focuses on the area around point (view coordinates) and reports to callback. */
  void focusAt(Point point, Camera.AutoFocusCallback callback) {
    if (camera == null)
      return;
    Camera.Parameters parameters = camera.getParameters();
    // Focus areas are set only when the camera accepts them and the view has a size; otherwise
    // only the plain autofocus below runs.
    if (parameters.getMaxNumFocusAreas() > 0 && getWidth() > 0 && getHeight() > 0) {
      // Camera areas run from -1000 to 1000 over the sensor, turned and mirrored like the preview.
      Matrix matrix = new Matrix();
      // The matrix maps camera area units to view pixels: mirror for the front camera, turn like
      // the preview, scale 2000 units to the view's size, then move the origin to the view's
      // centre. Its inverse takes the tap back into camera units.
      matrix.setScale(frontCamera ? -1 : 1, 1);
      matrix.postRotate(getDisplayOrientation());
      // On a 1080 px wide view this is 0.54 px per unit, so x = 1000 lands 540 px right of the
      // centre, at the view's right edge.
      matrix.postScale(getWidth() / 2000f, getHeight() / 2000f);
      matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
      Matrix inverse = new Matrix();
      matrix.invert(inverse);
      // A 100 px square centred on the tap. With the 1080 px view above, a back camera and no
      // rotation, a tap at x = 540 maps to about -93 to 93 units.
      RectF area = new RectF(point.x - 50, point.y - 50, point.x + 50, point.y + 50);
      inverse.mapRect(area);
      // Rounded and clamped to the -1000 to 1000 range the camera takes, so a tap near an edge
      // gets a smaller area instead of one that runs past the sensor.
      Rect rect = new Rect(Math.max(-1000, Math.round(area.left)), Math.max(-1000, Math.round(area.top)),
          Math.min(1000, Math.round(area.right)), Math.min(1000, Math.round(area.bottom)));
      // A single area with weight 1000, the highest weight Camera.Area accepts.
      parameters.setFocusAreas(Collections.singletonList(new Camera.Area(rect, 1000)));
      camera.setParameters(parameters);
    }
    // Cancels any focus cycle still running so that the new request, with its callback, starts
    // from rest.
    camera.cancelAutoFocus();
    camera.autoFocus(callback);
  }

  void takePicture(Camera.PictureCallback callback) {
    // Passes no shutter or raw callbacks, only the JPEG one. The camera must already be open,
    // since there is no null check here.
    camera.takePicture(null, null, callback);
  }

  /** Closes the open camera and opens the one facing the other way on the same surface. */
  public void switchCamera() {
    // Runs the holder's destroy and create steps directly while the surface itself stays. The
    // facing is flipped between the two steps so that the create step opens the other camera.
    surfaceCallback.surfaceDestroyed(getHolder());
    frontCamera = !frontCamera;
    surfaceCallback.surfaceCreated(getHolder());
  }

  public FlashMode getFlashMode() {
    return flashMode;
  }

  /** Kept for the next camera too; a mode the open camera lacks leaves its flash unchanged. */
  public void setFlashMode(FlashMode mode) {
    // Stored before the null check, so a mode chosen while no camera is open is applied later by
    // configureCamera.
    flashMode = mode;
    if (camera == null)
      return;
    Camera.Parameters parameters = camera.getParameters();
    String value;
    // Maps the enum to a Camera.Parameters string; any mode that reaches no case becomes
    // FLASH_MODE_OFF.
    switch (CameraViewFlashModeMap.$SwitchMap$com$pellezo$me$camera$view$CameraView$FlashMode[mode.ordinal()]) {
    case 1:
      value = Camera.Parameters.FLASH_MODE_ON;
      break;
    case 2:
      value = Camera.Parameters.FLASH_MODE_AUTO;
      break;
    case 3:
      value = Camera.Parameters.FLASH_MODE_TORCH;
      break;
    default:
      value = Camera.Parameters.FLASH_MODE_OFF;
      break;
    }
    // The supported list is null on a camera with no flash, and in that case no mode is written.
    List<String> modes = parameters.getSupportedFlashModes();
    if (modes != null && modes.contains(value)) {
      parameters.setFlashMode(value);
      camera.setParameters(parameters);
    }
  }

  public int getMaxZoom() {
    if (camera == null)
      return 0;
    Camera.Parameters parameters = camera.getParameters();
    // Returns 0 when zoom is unsupported, so a zoom bar sized by this gets no range.
    return parameters.isZoomSupported() ? parameters.getMaxZoom() : 0;
  }

  public int getZoom() {
    return zoom;
  }

  public void setZoom(int zoom) {
    this.zoom = zoom;
    if (camera == null)
      return;
    Camera.Parameters parameters = camera.getParameters();
    if (parameters.isZoomSupported()) {
      // Clamped only to the camera's maximum: asking for 40 on a camera whose maximum is 30 sets
      // 30, while the zoom field keeps 40. There is no lower bound here.
      parameters.setZoom(Math.min(zoom, parameters.getMaxZoom()));
      camera.setParameters(parameters);
    }
  }

  /** This screen takes pictures only, so nothing sets it; CameraTimerTicker stops on false. */
  public boolean isRecording() {
    return recording;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The listener runs only while the view is attached, so orientation keeps its last value after
    // the view is detached.
    orientationListener.enable();
  }

  @Override
  protected void onDetachedFromWindow() {
    orientationListener.disable();
    super.onDetachedFromWindow();
  }
}
