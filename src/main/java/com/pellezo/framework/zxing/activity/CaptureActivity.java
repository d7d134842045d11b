/*
 * onResume makes a new CameraManager and asks for the camera permission once the preview surface
 * exists. When the permission is granted, initCamera opens the camera, starts a DecodeThread and
 * asks for one preview frame for that thread's handler. Decode results come back as messages to
 * handleMessage: a success returns the text and finishes, a failure asks for the next frame.
 * onPause stops that loop and closes the camera. A picture picked from the album is decoded on a
 * separate thread through DecodeImageTask. Public getters give other classes the camera, the
 * result handler and the crop rectangle.
 */
package com.pellezo.framework.zxing.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.framework.zxing.camera.CameraManager;
import com.pellezo.framework.zxing.decode.DecodeThread;
import com.pellezo.framework.zxing.decode.ScanFormats;
import com.pellezo.framework.zxing.utils.InactivityTimer;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.utils.PhotoPickerIntent;

/**
 * 扫一扫: decodes a QR code or barcode from the camera preview (DecodeThread) or from a picture
 * (DecodeImageTask) and returns its text to the caller under the "result" extra.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Handler.Callback {

    private static final String TAG = CaptureActivity.class.getSimpleName();

    private CameraManager cameraManager;
    /**
     * Non-null only while a decode loop is running. initCamera starts a loop only when this is
     * null, and stopDecode sets it back to null.
     */
    private Handler handler;
    private DecodeThread decodeThread;
    private InactivityTimer inactivityTimer;

    private SurfaceView scanPreview;
    private View scanContainer;
    private View scanCropView;
    private Rect cropRect;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed. It decides whether onResume can open
     * the camera at once or must wait for the surface.
     */
    private boolean hasSurface;

    @Override
    public void initView() {
        setContentView(R.layout.activity_capture);
        scanPreview = (SurfaceView) findViewById(R.id.capture_preview);
        scanContainer = findViewById(R.id.capture_container);
        scanCropView = findViewById(R.id.capture_crop_view);
    }

    @Override
    public void initData() {
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    public void fillView() {
        setToolBar("扫一扫");
        tv_head_right.setText("相册");
        tv_head_right.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh manager on each resume, with no running loop, so initCamera starts a new decode
        // thread.
        cameraManager = new CameraManager(getApplication());
        handler = null;
        // The surface can outlive a pause. If it is still there, no surfaceCreated call will come,
        // so the camera is requested here.
        if (hasSurface) {
            requestCamera();
        } else {
            scanPreview.getHolder().addCallback(this);
        }
        inactivityTimer.registerPowerReceiver();
    }

    @Override
    protected void onPause() {
        // Decoding stops before the driver closes, so the decode thread does not get frames from a
        // closed camera.
        stopDecode();
        inactivityTimer.unregisterPowerReceiver();
        cameraManager.closeDriver();
        // The callback is only registered while waiting for a surface, so it is only removed in
        // that case.
        if (!hasSurface) {
            scanPreview.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.stopTimer();
        super.onDestroy();
    }

    private void requestCamera() {
        RxPermissions.getInstance(mContext).request(Manifest.permission.CAMERA)
                .subscribe(BooleanCallbackAction.create(this));
    }

    /**
     * The camera permission: granted opens the camera, refused says so and closes the screen.
     */
    static void handleBooleanResult(CaptureActivity activity, Boolean granted) {
        // granted is unboxed here, so a null value would throw.
        if (granted) {
            activity.initCamera(activity.scanPreview.getHolder());
        } else {
            activity.showCameraError();
        }
    }

    private void initCamera(SurfaceHolder holder) {
        // Returns early on repeated grants, such as a resume while the surface survived, so the
        // camera is not opened twice.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(holder);
            // The decode thread must be running before requestFrame, which hands the frame to that
            // thread's handler.
            if (handler == null) {
                decodeThread = new DecodeThread(this, 768);
                decodeThread.start();
                handler = new Handler(this);
                cameraManager.startPreview();
                requestFrame();
            }
            // Runs after openDriver because it needs the camera resolution, and again each time
            // the camera is opened.
            initCrop();
        } catch (Exception e) {
            Log.w(TAG, e);
            // Any failure while opening, including a denied camera, ends in the dialog that closes
            // the screen.
            showCameraError();
        }
    }

    private void requestFrame() {
        // Each call asks for a single frame, so every decode_failed result has to ask again or
        // scanning stops.
        cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
    }

    private void stopDecode() {
        if (handler != null) {
            // Preview stops first so no new frames arrive. The decode thread is told to quit and
            // is waited on for up to 500 ms. Results still queued are then dropped so they cannot
            // act after the pause.
            cameraManager.stopPreview();
            Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
            try {
                decodeThread.join(500L);
            } catch (InterruptedException e) {
                // continue
            }
            handler.removeMessages(R.id.decode_succeeded);
            handler.removeMessages(R.id.decode_failed);
            handler = null;
        }
    }

    private void showCameraError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("相机打开出错，请检查是否允许使用相机");
        // Both the button and cancelling the dialog finish the activity.
        builder.setPositiveButton("确定", new FinishOnClickListener(this));
        builder.setOnCancelListener(new FinishOnCancelListener(this));
        builder.show();
    }

    /**
     * The scan box in the coordinates of the portrait preview frame (width and height of the
     * sensor size swapped). Without a laid-out box the whole frame is scanned.
     */
    private void initCrop() {
        Point resolution = cameraManager.getCameraResolution();
        // The resolution is taken as landscape, so x and y are swapped for the portrait screen.
        // For example, with a 1920x1080 resolution and a 540x960 container, a 360x360 box at (90,
        // 200) maps to left 180, top 400, size 720x720, giving Rect(180, 400, 900, 1120). Integer
        // division truncates.
        int cameraWidth = resolution.y;
        int cameraHeight = resolution.x;
        int containerWidth = scanContainer.getWidth();
        int containerHeight = scanContainer.getHeight();
        // Views report zero size before their first layout.
        if (containerWidth == 0 || containerHeight == 0 || scanCropView.getWidth() == 0) {
            cropRect = new Rect(0, 0, cameraWidth, cameraHeight);
            return;
        }
        int left = scanCropView.getLeft() * cameraWidth / containerWidth;
        int top = scanCropView.getTop() * cameraHeight / containerHeight;
        int width = scanCropView.getWidth() * cameraWidth / containerWidth;
        int height = scanCropView.getHeight() * cameraHeight / containerHeight;
        cropRect = new Rect(left, top, left + width, top + height);
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public Handler getHandler() {
        return handler;
    }

    public Rect getFramingRect() {
        return cropRect;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == R.id.decode_succeeded) {
            inactivityTimer.resetTimer();
            // The message object is the zxing Result from the decode side; its text is fixed by
            // parseResult and returned.
            returnResult(parseResult(((Result) msg.obj).getText()));
        } else if (msg.what == R.id.decode_failed) {
            // Nothing found in this frame: try the next one.
            requestFrame();
        }
        return true;
    }

    private void returnResult(String text) {
        Bundle bundle = new Bundle();
        // The caller reads the decoded text under the "result" key.
        bundle.putString("result", text);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Text that zxing read as ISO-8859-1 is read again as UTF-8 (Chinese text in codes without a
     * charset mark); plain ASCII stays as it is.
     */
    String parseResult(String text) {
        try {
            // canEncode is true when every char fits in ISO-8859-1. For ASCII the bytes are the
            // same in both charsets, so the text is unchanged. Otherwise each char is taken back
            // as one byte and the bytes are read as UTF-8.
            if (Charset.forName("ISO-8859-1").newEncoder().canEncode(text)) {
                return new String(text.getBytes("ISO-8859-1"), "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            Log.w(TAG, e);
        }
        return text;
    }

    /**
     * Decodes the picture file, scaled down to about 800 pixels high; null when it holds no code.
     */
    Result decodeImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // loaded.
        BitmapFactory.decodeFile(path, options);
        // 3200 px high gives 4 and an 800 px bitmap. Anything under 1600 px gives 1. The decoder
        // rounds other values down to a power of two, so 2400 px gives 3, which becomes 2 and a
        // 1200 px bitmap.
        options.inSampleSize = Math.max(1, options.outHeight / 800);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A file that cannot be decoded gives null, the same as a picture with no code.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel; an 800 by 600 bitmap takes 480000 ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));

        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // The hints allow both the QR and the barcode formats, spend more effort per image and
        // read byte text as UTF-8.
        List<Object> formats = new ArrayList<Object>(ScanFormats.qrCodeFormats());
        formats.addAll(ScanFormats.barCodeFormats());
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(binaryBitmap, hints);
        } catch (ReaderException e) {
            // The reader throws when no code is found or a code does not check out; both become
            // null.
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 相册选图
        if (requestCode == 1 && resultCode == RESULT_OK) {
            List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (photos.size() > 0) {
                // Decoding a full image is slow, so it runs off the main thread on which this
                // callback arrives.
                new Thread(new DecodeImageTask(this, photos.get(0))).start();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_head_right:
                PhotoPickerIntent intent = new PhotoPickerIntent(mContext);
                // One photo only; the first entry of the result list is the one decoded.
                intent.setPhotoCount(1);
                intent.setShowCamera(false);
                intent.setShowGif(false);
                UIHelper.startActivityForResult(mContext, intent, 1, null);
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first surfaceCreated after the surface was lost requests the camera.
        if (!hasSurface) {
            hasSurface = true;
            requestCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for a new surface before requesting the camera.
        hasSurface = false;
    }
}
