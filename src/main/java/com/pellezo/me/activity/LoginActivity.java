/*
 * Signs a user in by phone number and SMS verification code, then makes sure the profile has a
 * nickname and a photo. doLogin checks both inputs, shows a loading indicator and starts a
 * location request; the login POST is sent only from onLocationChanged, carrying the coordinates
 * or zeros. checkUserProfile reads the stored user and either opens the main screen or shows a
 * dialog for the missing details. The photo in that dialog goes through three steps: picking
 * (request 1), cropping into a fixed folder (request 2), then uploading. The mobile/verifyCode
 * fields, user, cropOutputPath and userPhotoView carry state between these steps.
 */
package com.pellezo.me.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.pellezo.framework.utils.AppManager;
import com.pellezo.framework.utils.FileHelper;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.framework.widget.RoundedImageView;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.URLS;
import com.pellezo.me.domain.UserModel;
import com.pellezo.me.marker.LocationHelper;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements AMapLocationListener {

    static final String TAG = LoginActivity.class.getSimpleName();

    private ImageView logoView;
    ImageView nameView;
    private EditText mobileEdit;
    EditText verifyCodeEdit;
    ImageView verifyCodeView;
    TextView sendCodeView;
    Button loginButton;
    RoundedImageView userPhotoView;

    private TextView agreementView;

    /**
     * Created in initData with a 60-second span and 1-second ticks; sendVerifyCode starts it.
     */
    LoginCountDownTimer countDownTimer;
    private List<String> selectedPhotos = new ArrayList<>();
    /**
     * Set by cropPhoto before the crop screen opens, and read by onActivityResult when the crop
     * returns, so the upload uses the file the crop wrote.
     */
    private String cropOutputPath;

    /**
     * Delivers location results to this activity through onLocationChanged, which is what triggers
     * the login request.
     */
    private LocationHelper loginPresenter;
    /**
     * Copied from the inputs in doLogin and read later by login, after the location callback
     * arrives.
     */
    private String mobile, verifyCode;
    /**
     * Null until checkUserProfile runs, so cropPhoto and updateNickName depend on the profile
     * check having run first.
     */
    UserModel user;

    /**
     * 剪切图片
     *
     */
    private void cropPhoto(Uri uri) {
        // A stored photo name is reused, so each crop overwrites the same file.
        String fileName = user.getPhotoName();
        if (TextUtils.isEmpty(fileName)) {
            String userPhoto = user.getPhoto();
            // Default name is the user id without hyphens, e.g. "ab-12" becomes "ab12.jpg"; an
            // existing photo URL overrides it with its last path segment, e.g. ".../img/p1.png"
            // gives "p1.png".
            fileName = MessageFormat.format("{0}.jpg", user.getUserId().replace("-", ""));
            if (!TextUtils.isEmpty(userPhoto)) {
                fileName = userPhoto.substring(userPhoto.lastIndexOf('/') + 1);
            }

            // Saved so that later crops reuse the same name.
            MyApplication.sharedPut("shared_user_photo_name", fileName);
        }

        String basePath = MessageFormat.format("{0}/{1}/",
                FileHelper.getBasePath(), "pellezo/userphoto");
        File file = new File(basePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        File tempFile = new File(file, fileName);
        cropOutputPath = MessageFormat.format("{0}{1}", basePath, fileName);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");// crop=true 有这句才能出来最后的裁剪页面.
        intent.putExtra("aspectX", 1);// 这两项为裁剪框的比例.
        intent.putExtra("aspectY", 1);// x:y=1:1
        intent.putExtra("scale", true);// 去黑边
        intent.putExtra("outputX", 300);// 输出的图片的大小
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);// 不需要返回值
        intent.putExtra("noFaceDetection", true);// 不需要人脸识别
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 输出图片格式
        // The cropper writes its result to this file rather than returning data, so cropOutputPath
        // must point to the same place.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        // Request code 2 routes the result to the crop case in onActivityResult.
        UIHelper.startActivityForResult(mContext, intent, 2, null);
    }

    void updateNickName(EditText nicknameEdit) {
        // Trimmed, so a nickname made only of spaces counts as empty.
        String nickname = nicknameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            UIHelper.toastMessage(mContext, "请输入您的昵称");
            return;
        }

        // The photo must already be on the user before the nickname is sent; the upload is a
        // separate request.
        if (TextUtils.isEmpty(user.getPhoto())) {
            UIHelper.toastMessage(mContext, "请上传您的图像");
            return;
        }

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = MyApplication.getParams_2();
        params.addBodyParameter("NickName", nickname);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                URLS.USER_MODIFY, params,
                new LoginNicknameUpdateCallback(this, nickname));
    }

    private void login(AMapLocation location) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = MyApplication.getParams_2();
        params.addBodyParameter("Mobile", mobile);
        params.addBodyParameter("VerifyCode", verifyCode);
        // Coordinates are sent only for a result with error code 0; a failed or missing location
        // still logs in, with "0" for both values.
        if (location != null) {
            if (location.getErrorCode() == 0) {
                // 纬度
                params.addBodyParameter("Latitude", location.getLatitude() + "");
                // 经度
                params.addBodyParameter("Longitude", location.getLongitude() + "");
            } else {
                //定位失败
                params.addBodyParameter("Latitude", "0");
                params.addBodyParameter("Longitude", "0");
            }
        } else {
            // 没有定位信息
            params.addBodyParameter("Latitude", "0");
            params.addBodyParameter("Longitude", "0");
        }
        httpUtils.send(HttpRequest.HttpMethod.POST,
                URLS.USER_LOGIN, params,
                new LoginRequestCallback(this));
    }

    /**
     * 上传图片
     *
     * */
    private void uploadPhoto(String filePath) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = MyApplication.getParams_2();
        // Removes the first header that getParams_2 supplied before the file is attached as a
        // multipart body part.
        params.getHeaders().remove(0);
        params.addBodyParameter("file", new File(filePath));

        httpUtils.send(HttpRequest.HttpMethod.POST, URLS.USER_UPLOAD_PHOTO, params, new LoginPhotoUploadCallback(this, filePath));
    }

    private void setupFocus() {
        // Making the logo focusable and giving it focus means neither input field holds focus when
        // the screen opens.
        logoView.setFocusable(true);
        logoView.setFocusableInTouchMode(true);

        mobileEdit.setOnFocusChangeListener(new LoginAccountFocusListener(this));
        verifyCodeEdit.setOnFocusChangeListener(new LoginPasswordFocusListener(this));

        logoView.requestFocus();
        logoView.requestFocusFromTouch();
    }

    private void openPhotoPicker() {
        PhotoPickerIntent intent = new PhotoPickerIntent(mContext);
        // Only one photo can be picked; the camera option is shown and GIFs are hidden.
        intent.setPhotoCount(1);
        intent.setShowCamera(true);
        intent.setShowGif(false);
        // Request code 1 routes the result to the picker case in onActivityResult.
        UIHelper.startActivityForResult(mContext, intent, 1, null);
    }

    private void sendVerifyCode() {
        String mobile = mobileEdit.getText().toString();
        // Checks only the length, exactly 11 characters; digits are not checked, so "1234567890a"
        // passes.
        if (mobile.length() != 11) {
            UIHelper.toastMessage(mContext, "请正确输入您的手机号码");
            return;
        }

        // The timer starts before the request is sent, so it runs even if sending the code fails.
        countDownTimer.start();
        // The number is a path segment, e.g. SMS_LOGIN_CODE + "/13800000000", and the body carries
        // only the common params.
        String path = MessageFormat.format("{0}/{1}", URLS.SMS_LOGIN_CODE, mobile);
        HttpUtils http = new HttpUtils();
        RequestParams params = MyApplication.getParams_2();
        http.send(HttpMethod.POST,
                path,
                params,
                new LoginVerifyCodeCallback(this));
    }

    final void doLogin() {
        mobile = mobileEdit.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            UIHelper.toastMessage(mContext, "请正确输入手机号码");
            return;
        }

        verifyCode = verifyCodeEdit.getText().toString();
        if (TextUtils.isEmpty(verifyCode)) {
            UIHelper.toastMessage(mContext, "请正确输入验证码");
            return;
        }

        // 开始定位，定位回调后再登录
        UIHelper.showLoading(mContext, "正在登录，请稍等...");
        // No request is sent here; login runs from onLocationChanged once a location result,
        // success or failure, comes back.
        loginPresenter.startLocation();
    }

    final void syncInitData() {
        // The current time in milliseconds becomes the last path segment.
        String timespan = String.valueOf(System.currentTimeMillis());
        String path = MessageFormat.format("{0}/{1}", URLS.COMMON_INIT_SYNC_DATA, timespan);
        HttpUtils http = new HttpUtils();
        RequestParams params = MyApplication.getParams_2();
        http.send(HttpMethod.GET, path, params, new LoginSyncCallback(this));
    }

    /**
     * 检查用户个人资料完善程度
     *
     */
    final void checkUserProfile() {
        // Hides the loading indicator that doLogin showed.
        UIHelper.hideLoading();
        user = MyApplication.getUser_2();
        // An empty nickname or an empty photo is enough to show the completion dialog instead of
        // opening the main screen.
        if (TextUtils.isEmpty(user.getNickName()) || TextUtils.isEmpty(user.getPhoto())) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.view_login_perfect, null);

            EditText nicknameEdit = (EditText) dialogView.findViewById(R.id.et_nickname);
            // Kept in a field so that onActivityResult can tell the dialog has been shown before
            // it uploads a crop.
            userPhotoView = (RoundedImageView) dialogView.findViewById(R.id.civ_user_photo);
            
            String nickName = user.getNickName();
            nicknameEdit.setText(nickName);
            nicknameEdit.setSelection(nickName.length());
            if (!TextUtils.isEmpty(user.getPhoto())) {
                userPhotoView.setImageURI(Uri.parse(user.getPhoto()));
            }

            // The nickname edit is passed to the listener so its text can be read when the
            // dialog's button is pressed.
            UIHelper.showDialog(mContext, "", "完成", dialogView, new LoginNicknameDialogListener(this, nicknameEdit));
        } else {
            UIHelper.startActivity(mContext, MainActivity.class);
            // Finishing removes the login screen from the back stack.
            mContext.finish();
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_login);
        mobileEdit = (EditText) findViewById(R.id.et_mobile);
        verifyCodeEdit = (EditText) findViewById(R.id.et_verify_code);
        sendCodeView = (TextView) findViewById(R.id.btn_send_code);
        loginButton = (Button) findViewById(R.id.rl_login);
        loginButton.setOnClickListener(new LoginButtonClickListener(this));
        agreementView = (TextView) findViewById(R.id.tv_agreement);
        logoView = (ImageView) findViewById(R.id.iv_logo);
        nameView = (ImageView) findViewById(R.id.iv_name);
        verifyCodeView = (ImageView) findViewById(R.id.iv_verify_code);
        setupFocus();
    }

    @Override
    public void initData() {
        // 60 * 1000 ms total with a 1000 ms tick gives 60 ticks.
        countDownTimer = new LoginCountDownTimer(this, 60 * 1000, 1000);
        loginPresenter = new LocationHelper(mContext);
        // This activity receives every location result, so each result sends a login request.
        loginPresenter.setLocationListener(this);
    }

    @Override
    public void fillView() {
        agreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreementView.getPaint().setAntiAlias(true);
    }

    @Override
    public void bindListener() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 选择照片
            case 1:
                if (resultCode == RESULT_OK) {
                    selectedPhotos.clear();
                    // The list is replaced by the picker's result; only the first path is used.
                    selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");

                    if (selectedPhotos.size() > 0) {
                        String photoPath = selectedPhotos.get(0);
                        cropPhoto(Uri.fromFile(new File(photoPath)));
                    }
                }
                break;
            // 裁剪照片
            case 2:
                // Uploads only after the dialog exists, since userPhotoView is set only in
                // checkUserProfile.
                if (resultCode == RESULT_OK && userPhotoView != null) {
                    uploadPhoto(cropOutputPath);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_code:
                sendVerifyCode();
                break;
            case R.id.tv_agreement:
                UIHelper.startActivity(mContext, AgreementActivity.class);
                break;
            case R.id.civ_user_photo:
                openPhotoPicker();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Back exits the whole app through AppManager and returns true, so the event is consumed
        // rather than finishing only this screen.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            AppManager.getAppManager().appExit(mContext);
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // This callback is where login actually happens; doLogin only starts the location request.
        login(location);
    }
}
