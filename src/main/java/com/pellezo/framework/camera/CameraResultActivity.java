/*
 * Shows a photo just taken and lets the user retake it or keep it. initData takes the JPEG bytes
 * from the static MyApplication.dataDto and a rotation from the camera_rotation extra. showImage
 * decodes them, rotates them if needed and displays the result. Retake simply finishes, while
 * apply saves the displayed bitmap and returns its path as this activity's result.
 */
package com.pellezo.framework.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.pellezo.framework.utils.FileHelper;
import com.pellezo.framework.utils.ImageHelper;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;
import com.pellezo.me.common.MyApplication;

import java.io.File;
import java.util.ArrayList;

public class CameraResultActivity extends BaseActivity {

    private final String tag = CameraResultActivity.class.getSimpleName();

    private ImageView imageView;
    private byte[] imageData;
    private int rotation;

    @Override
    public void fillView() {
        showImage();
    }

    @Override
    public void initData() {
        rotation = getIntent().getIntExtra("camera_rotation", 0);
        // The bytes come through a static field rather than the Intent, so dataDto must hold a
        // byte array when this screen opens, or the cast fails.
        imageData = (byte[]) MyApplication.dataDto;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_camera_result);
        imageView = (ImageView) findViewById(R.id.iv_picture);
    }

    private void showImage() {
        Bitmap bitmap = ImageHelper.decodeSampledBitmapFromByte(mContext, imageData);
        // A portrait-shaped bitmap gets 90 degrees less rotation. With rotation 90, a 720x1280
        // bitmap ends at 0; a 1280x720 bitmap stays at 90 and becomes 720x1280.
        if (rotation != 0) {
            MyLog.i(tag, "宽度：" + bitmap.getWidth());
            MyLog.i(tag, "高度：" + bitmap.getHeight());
            if (bitmap.getWidth() < bitmap.getHeight()) {
                rotation = rotation - 90;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            // createBitmap with the matrix builds the rotated bitmap, and the decoded original is
            // recycled to free its pixels at once.
            Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            bitmap.recycle();
            bitmap = rotateBitmap;
        }
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_retake:
                finish();
                break;
            case R.id.btn_apply:
                saveAndReturn();
                break;
            default:
                break;
        }
    }

    /**
     * Saves the bitmap as displayed, after any rotation, into moment_dir under the base path,
     * creating the directory first. The path goes back under camera_select_photo, the key
     * CameraActivity reads.
     */
    private void saveAndReturn() {
        String momentsPath = FileHelper.getBasePath() + "/" + getResources().getString(R.string.moment_dir);
        File dir = new File(momentsPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The cast relies on showImage having used setImageBitmap, which wraps the bitmap in a
        // BitmapDrawable.
        File file = ImageHelper.saveImage(((BitmapDrawable) imageView.getDrawable()).getBitmap(), momentsPath);
        String path = file.getAbsolutePath();
        ArrayList<String> picPaths = new ArrayList<>();
        picPaths.add(path);
        Intent intent = new Intent();
        intent.putStringArrayListExtra("camera_select_photo", picPaths);
        setResult(RESULT_OK, intent);
        finish();
    }
}
