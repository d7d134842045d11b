/*
 * Runs a full-screen capture screen around a CameraContainer, with a gallery picker as a second
 * photo source. The shutter disables itself and asks the container for a picture, passing this
 * activity as the CaptureListener. onPictureData then re-enables the shutter, parks the picture
 * bytes in MyApplication.dataDto and opens CameraResultActivity. That screen and the picker both
 * use request code 0, so onActivityResult handles either return the same way: it reads the chosen
 * paths, routes them by businessType to the moment or landmark screen, and finishes.
 */
package com.pellezo.framework.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.pellezo.framework.utils.AppManager;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.activity.LandmarkPictureActivity;
import com.pellezo.me.activity.MomentPictureActivity;
import com.pellezo.me.camera.album.view.FilterImageView;
import com.pellezo.me.camera.view.CameraContainer;
import com.pellezo.me.camera.view.CameraView;
import com.pellezo.me.camera.view.CaptureListener;
import com.pellezo.me.common.MyApplication;

import java.util.ArrayList;

import me.iwf.photopicker.utils.PhotoPickerIntent;

/**
 * The activity is its own click listener for the controls registered in onCreate, and it is also
 * the CaptureListener handed to takePicture.
 */
public class NewCameraActivity extends Activity implements View.OnClickListener, CaptureListener {
    private static final String TAG = NewCameraActivity.class.getSimpleName();

    // control
    private View headerBar;
    private CameraContainer cameraContainer;
    private FilterImageView thumbnailView;
    private ImageView videoIcon;
    private ImageButton shutterButton;
    private ImageButton recordButton;
    private ImageView switchCameraButton;
    private ImageView flashModeButton;
    private ImageButton switchModeButton;
    private ImageView otherSettingButton;

    // landmark
    private ImageButton landmarkShutterButton;

    // status
    private boolean pending = false;
    private boolean resultPending = false;

    // photo data
    private ArrayList<String> selectedPhotos = new ArrayList<>();

    // rootPath
    private String rootPath;
    /**
     * Limits how many photos the picker may return. initCameraState reads it from the intent.
     */
    private int maxPhotoCount = 0;
    /**
     * A value of 0 routes results to the moment screen. A value of 1 routes them to the landmark
     * screen and also changes the shutter background and the picker color. Any other value closes
     * the screen without routing.
     */
    private int businessType = 0;

    /**
     * Set to this in onCreate. The error dialog and the follow-up screens use it, so it must be
     * set before setupCameraListener runs.
     */
    Context context;

    /**
     * Must run after the views are looked up, because it touches landmarkShutterButton and
     * flashModeButton. A missing or zero camera_total_photo extra falls back to 9: a caller
     * passing 3 gets 3, and one passing nothing gets 9.
     */
    private void initCameraState() {
        Intent intent = getIntent();
        maxPhotoCount = intent.getIntExtra("camera_total_photo", 0);
        if (maxPhotoCount == 0) maxPhotoCount = 9;
        businessType = getIntent().getIntExtra("business_type_code", 0);

        // 根据业务类型初始化界面
        if (businessType == 1) {
            // landmarkShutterButton is found with the same id as shutterButton, so this restyles
            // the regular shutter.
            landmarkShutterButton.setBackgroundResource(R.drawable.btn_landmark_shutter_camera);
        }

        // 初始化闪光灯模式
        cameraContainer.setFlashMode(CameraView.FlashMode.OFF);
        // The icon and the container mode both start at OFF. The flash cycle in onClick depends on
        // them starting in step.
        flashModeButton.setImageResource(R.drawable.btn_flash_off);     // 初始化传设为关闭闪光灯
    }

    private void setupCameraListener() {
        cameraContainer.setCameraListener(new CameraErrorDialogListener(this));
    }

    /**
     * Opens the gallery picker with these settings: limited to maxPhotoCount, no camera tile of
     * its own, preview enabled, and a landmark color for business type 1. It reuses request code
     * 0, so its result takes the same path as CameraResultActivity's.
     */
    private void openPhotoPicker() {
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        intent.setPhotoCount(maxPhotoCount); // 最多选择图片数
        intent.setShowCamera(false);
        ArrayList<String> extraList = new ArrayList<>();
        extraList.add("userphoto");
        intent.setClassNames(extraList);
        intent.setPreviewEnabled(true);
        if (businessType == 1) {
            intent.setThemeColor("#ff7f66");
        }
        UIHelper.startActivityForResult(this, intent, 0, null);
    }

    @Override
    public void onBitmapCaptured(Bitmap bitmap, boolean success) {

    }

    /**
     * The bytes travel through the static MyApplication.dataDto, so only the rotation goes into
     * the bundle. Making the shutter clickable again here ends the lock that onClick sets.
     */
    @Override
    public void onPictureData(byte[] data) {
        shutterButton.setClickable(true);
        MyApplication.dataDto = data;
        Bundle bundle = new Bundle();
        bundle.putInt("camera_rotation", cameraContainer.getOrientation());
        UIHelper.startActivityForResult(this, CameraResultActivity.class, 0, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultsCode, Intent data) {
        super.onActivityResult(requestCode, resultsCode, data);
        // Any other result, such as a cancel, leaves this screen open.
        if (requestCode == 0 && resultsCode == RESULT_OK) {
            // Picker results carry the SELECTED_PHOTOS key. When that key is absent,
            // camera_select_photo is tried instead.
            selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (selectedPhotos == null) selectedPhotos = data.getStringArrayListExtra("camera_select_photo");

            if (businessType == 0) {
                // If AppManager holds no MomentPictureActivity, a new one starts with the list.
                // Otherwise the list becomes this activity's result.
                if (AppManager.getAppManager().getActivity(MomentPictureActivity.class) == null) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("camera_select_photo", selectedPhotos);
                    UIHelper.startActivity(context, MomentPictureActivity.class, bundle);
                } else {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("camera_select_photo", selectedPhotos);
                    setResult(RESULT_OK, intent);
                }
            }
            if (businessType == 1) {
                // Landmark results follow the same rule, using LandmarkPictureActivity.
                if (AppManager.getAppManager().getActivity(LandmarkPictureActivity.class) == null) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("camera_select_photo", selectedPhotos);
                    UIHelper.startActivity(context, LandmarkPictureActivity.class, bundle);
                } else {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("camera_select_photo", selectedPhotos);
                    setResult(RESULT_OK, intent);
                }
            }

            // Reached for every OK result, whatever the business type, so an unknown type simply
            // closes the screen.
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.iv_album:
                openPhotoPicker();
                break;
            case R.id.btn_shutter_camera:
                // Disabling the shutter blocks a second takePicture until onPictureData re-enables
                // it.
                shutterButton.setClickable(false);
                cameraContainer.takePicture(NewCameraActivity.this);
                break;
            case R.id.btn_switch_camera:
                cameraContainer.switchCamera();
                break;
            // Cycles the flash from OFF to AUTO to TORCH to ON and back to OFF, keeping the icon
            // matched to the container's mode. A mode outside these four leaves both unchanged.
            case R.id.btn_flash_mode:
                if (cameraContainer.getFlashMode() == CameraView.FlashMode.ON) {
                    cameraContainer.setFlashMode(CameraView.FlashMode.OFF);
                    flashModeButton.setImageResource(R.drawable.btn_flash_off);
                } else if (cameraContainer.getFlashMode() == CameraView.FlashMode.OFF) {
                    cameraContainer.setFlashMode(CameraView.FlashMode.AUTO);
                    flashModeButton.setImageResource(R.drawable.btn_flash_auto);
                } else if (cameraContainer.getFlashMode() == CameraView.FlashMode.AUTO) {
                    cameraContainer.setFlashMode(CameraView.FlashMode.TORCH);
                    flashModeButton.setImageResource(R.drawable.btn_flash_torch);
                } else if (cameraContainer.getFlashMode() == CameraView.FlashMode.TORCH) {
                    cameraContainer.setFlashMode(CameraView.FlashMode.ON);
                    flashModeButton.setImageResource(R.drawable.btn_flash_on);
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // The no-title feature has to be requested before setContentView; Android throws if it
            // comes after.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.camera);
            context = this;
            cameraContainer = ((CameraContainer) findViewById(R.id.container));
            landmarkShutterButton = (ImageButton) findViewById(R.id.btn_shutter_camera);
            headerBar = findViewById(R.id.camera_header_bar);
            cameraContainer = ((CameraContainer) findViewById(R.id.container));
            thumbnailView = ((FilterImageView) findViewById(R.id.btn_thumbnail));
            videoIcon = ((ImageView) findViewById(R.id.videoicon));
            shutterButton = ((ImageButton) findViewById(R.id.btn_shutter_camera));
            recordButton = ((ImageButton) findViewById(R.id.btn_shutter_record));
            switchCameraButton = ((ImageView) findViewById(R.id.btn_switch_camera));
            flashModeButton = ((ImageView) findViewById(R.id.btn_flash_mode));
            switchModeButton = ((ImageButton) findViewById(R.id.btn_switch_mode));
            otherSettingButton = ((ImageView) findViewById(R.id.btn_other_setting));

            thumbnailView.setOnClickListener(this);
            shutterButton.setOnClickListener(this);
            recordButton.setOnClickListener(this);
            flashModeButton.setOnClickListener(this);
            switchModeButton.setOnClickListener(this);
            switchCameraButton.setOnClickListener(this);
            otherSettingButton.setOnClickListener(this);

            rootPath = "pellezo/camera";
            cameraContainer.setRootPath(rootPath);

            // Order matters: the views and context must exist before initCameraState and
            // setupCameraListener use them.
            initCameraState();

            setupCameraListener();
        } catch (Exception e) {

        }
    }
}
