/*
 * Full-screen camera screen built on the android.hardware.Camera API. initData reads the photo
 * limit and business type and creates the RotationListener, and initView binds the preview and the
 * two bars. fillView sets up the SurfaceView holder with a PreviewSurfaceCallback, tap-to-focus
 * and the rotation listener. The shutter button calls capture, which passes PictureSaveCallback to
 * takePicture, and the album button opens the photo picker with request code 0. onActivityResult
 * sends the returned paths on according to the business type, and onStop releases the camera.
 */
package com.pellezo.framework.camera;

import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.pellezo.framework.utils.AppManager;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.activity.LandmarkPictureActivity;
import com.pellezo.me.activity.MomentPictureActivity;
import com.pellezo.me.base.BaseActivity;
import com.pellezo.me.common.MyApplication;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

public class CameraActivity extends BaseActivity {

    static final String tag = CameraActivity.class.getSimpleName();

    Camera camera;
    SurfaceView preview;
    RelativeLayout topBar;
    RelativeLayout bottomBar;
    /**
     * Height for the bottom bar; while it is 0, fillView registers a CameraLayoutListener instead
     * of applying it.
     */
    int bottomHeight;

    /**
     * Both are written by setCameraDisplayOrientation: the back-camera style offset between sensor
     * and display, and the display rotation in degrees.
     */
    int previewOrientation;
    int rotationDegrees;

    RotationListener layoutManager;

    private Camera.Parameters parameters = null;
    /**
     * capture takes a picture only while this is true and clears it on every call, so further
     * shutter taps do nothing until it is set true again.
     */
    boolean shouldCapture = false;
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private int maxPhotos = 0;
    private int businessType = 0;

    /**
     * The preview size is the first supported entry, not the largest. The picture size is the
     * first entry under 1,000,000 pixels: from 4000x3000, 1920x1080, 1280x720 it picks 1280x720
     * (921,600 pixels), and it falls back to the first entry when none qualifies.
     */
    final void configureParameters() {
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> preSizes = parameters.getSupportedPreviewSizes();
        if (preSizes.size() > 0) {
            Camera.Size size = preSizes.get(0);
            parameters.setPreviewSize(size.width, size.height);
        }
        List<Camera.Size> pipSizes = parameters.getSupportedPictureSizes();
        if (pipSizes.size() > 0) {
            // first picture size under one megapixel, else the first one
            Camera.Size targetSize = pipSizes.get(0);
            for (Camera.Size s : pipSizes) {
                if (s.width * s.height < 1000000) {
                    targetSize = s;
                    break;
                }
            }
            parameters.setPictureSize(targetSize.width, targetSize.height);
        }
        // JPEG at quality 100 for both the picture and its thumbnail, with auto focus;
        // setParameters applies the whole set at once.
        parameters.setPictureFormat(ImageFormat.JPEG);
        parameters.setJpegQuality(100);
        parameters.setJpegThumbnailQuality(100);
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        camera.setParameters(parameters);
    }

    private void capture() {
        if (shouldCapture) {
            layoutManager.latchRotation();
            // takePicture needs a running preview, so startPreview comes first;
            // PictureSaveCallback is the third argument, the JPEG callback.
            camera.startPreview();
            camera.takePicture(null, null, new PictureSaveCallback(this));
        }
        shouldCapture = false;
    }

    final void setCameraDisplayOrientation() {

        Camera.CameraInfo info;
        int rotation, degrees = 0;

        info = new Camera.CameraInfo();
        // Always reads the camera with id 0.
        Camera.getCameraInfo(0, info);

        rotation = mContext.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }

        // Example for a back camera with orientation 90 on a display at ROTATION_90:
        // (90-90+360)%360 = 0. For a front camera with orientation 270 at ROTATION_0: (270+0)%360
        // = 270, then (360-270)%360 = 90. The extra step makes up for the front preview being
        // mirrored.
        int result = 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        // previewOrientation uses the back-camera formula whatever the facing, so for a front
        // camera it can differ from result.
        previewOrientation = (info.orientation - degrees + 360) % 360;
        rotationDegrees = degrees;

        camera.setDisplayOrientation(result);
    }

    @Override
    public void fillView() {
        if (bottomHeight == 0) {
            preview.getViewTreeObserver().addOnGlobalLayoutListener(new CameraLayoutListener(this));
        } else {
            bottomBar.getLayoutParams().height = bottomHeight;
        }

        preview.getHolder().setFormat(PixelFormat.TRANSPARENT);
        preview.getHolder().setType(3);
        // The surface is fixed to the window size stored on MyApplication rather than to the
        // preview view's own size.
        preview.getHolder().setFixedSize(MyApplication.WINDOW_WIDTH, MyApplication.WINDOW_HEIGHT);
        preview.getHolder().setKeepScreenOn(true);
        preview.getHolder().addCallback(new PreviewSurfaceCallback(this));

        // layoutManager is created in initData, so initData must run before fillView.
        layoutManager.enable();
        preview.setOnClickListener(new AutoFocusClickListener(this));
    }

    @Override
    public void initData() {
        layoutManager = new RotationListener(mContext);
        maxPhotos = getIntent().getIntExtra("camera_total_photo", 0);
        // A missing or 0 extra means a limit of 9 photos.
        if (maxPhotos == 0) {
            maxPhotos = 9;
        }
        businessType = getIntent().getIntExtra("business_type_code", 0);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_camera);
        preview = (SurfaceView) findViewById(R.id.surfaceView);
        topBar = (RelativeLayout) findViewById(R.id.rl_top);
        bottomBar = (RelativeLayout) findViewById(R.id.rl_bottom);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the album picker launched from onClick; other codes and cancelled
        // results are ignored.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // The picker's SELECTED_PHOTOS list is read first, and camera_select_photo is the
            // fallback.
            selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (selectedPhotos == null) {
                selectedPhotos = data.getStringArrayListExtra("camera_select_photo");
            }
            // Business type 0 goes to MomentPictureActivity and type 1 to LandmarkPictureActivity.
            // If AppManager holds no instance of that screen, a new one is started with the paths;
            // otherwise the paths go back as this activity's result. Any other type only finishes.
            if (businessType == 0) {
                if (AppManager.getAppManager().getActivity(MomentPictureActivity.class) == null) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("camera_select_photo", selectedPhotos);
                    UIHelper.startActivity(mContext, MomentPictureActivity.class, bundle);
                } else {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("camera_select_photo", selectedPhotos);
                    setResult(RESULT_OK, intent);
                }
            }
            if (businessType == 1) {
                if (AppManager.getAppManager().getActivity(LandmarkPictureActivity.class) == null) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("camera_select_photo", selectedPhotos);
                    UIHelper.startActivity(mContext, LandmarkPictureActivity.class, bundle);
                } else {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("camera_select_photo", selectedPhotos);
                    setResult(RESULT_OK, intent);
                }
            }

            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_shutter:
                capture();
                break;
            case R.id.iv_album:
                PhotoPickerIntent intent = new PhotoPickerIntent(mContext);
                intent.setPhotoCount(maxPhotos);
                intent.setShowCamera(false);
                ArrayList<String> classNames = new ArrayList<>();
                classNames.add("userphoto");
                intent.setClassNames(classNames);
                intent.setPreviewEnabled(true);
                // Business type 1 recolours the picker; other types keep its default theme.
                if (businessType == 1) {
                    intent.setThemeColor("#ff7f66");
                }
                UIHelper.startActivityForResult(mContext, intent, 0, null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        // The camera is stopped, released and set to null, so the device is freed for other users
        // and a later onStop skips the release.
        layoutManager.disable();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onStop();
    }
}
