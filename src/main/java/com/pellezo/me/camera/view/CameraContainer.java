package com.pellezo.me.camera.view;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pellezo.me.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Body of the camera screen: the CameraView preview with the focus mark, the zoom bar and the
 * record timer over it. A tap focuses, a pinch zooms, and takePicture hands the JPEG bytes to the
 * CaptureListener after PictureSaver has made the folders under the root path.
 */
public class CameraContainer extends FrameLayout {
  CameraView cameraView;
  FocusImageView focusView;
  SeekBar zoomSeekBar;
  TextView timerText;
  final Handler handler = new Handler();
  final SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
  long recordStartTime;
  String savePath;
  PhotoStorage photoStorage;
  CaptureListener captureListener;
  /** Autofocus callback that passes each result to the focus mark. */
  final Camera.AutoFocusCallback focusArea = new AutoFocusListener(this);

  public CameraContainer(Context context) {
    this(context, null);
  }

  public CameraContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.view_camera_container, this);
    cameraView = (CameraView) findViewById(R.id.cameraView);
    focusView = (FocusImageView) findViewById(R.id.focusImageView);
    zoomSeekBar = (SeekBar) findViewById(R.id.zoomSeekBar);
    timerText = (TextView) findViewById(R.id.recordInfo);
    cameraView.setOnTouchListener(new ZoomTouchListener(this));
    zoomSeekBar.setOnSeekBarChangeListener(new ZoomSeekBarListener(this));
  }

  /** Folder (under the app's files) that PhotoStorage prepares for the pictures. */
  public void setRootPath(String rootPath) {
    savePath = rootPath;
  }

  /** The listener hears when the camera can't be opened. */
  public void setCameraListener(final FocusSuccessListener listener) {
    cameraView.focusFailListener = new FocusFailListener() {
      @Override
      public void onFocusFailed() {
        listener.onFocusSuccess();
      }
    };
  }

  public void takePicture(CaptureListener listener) {
    captureListener = listener;
    cameraView.takePicture(new PictureSaver(this));
  }

  public void switchCamera() {
    cameraView.switchCamera();
  }

  public CameraView.FlashMode getFlashMode() {
    return cameraView.getFlashMode();
  }

  public void setFlashMode(CameraView.FlashMode flashMode) {
    cameraView.setFlashMode(flashMode);
  }

  /** Degrees that the taken picture must turn to stand upright. */
  public int getOrientation() {
    return cameraView.getPictureRotation();
  }
}
