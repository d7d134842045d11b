/*
 * Shows the signed-in user's centre and lets them change the avatar and nickname. initData takes
 * the user and sets up the unread-count manager; fillView fills the header, starts the slide-in
 * and requests the counts; onResume refreshes the unread badge. The avatar change is a chain of
 * activity results: the picker returns under request code 1, cropPhoto then starts a crop under
 * code 2 that writes to cropOutputPath, and uploadPhoto sends that file. The network replies go to
 * their own callback classes, which receive this activity.
 */
package com.pellezo.me.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.pellezo.framework.utils.FileHelper;
import com.pellezo.framework.utils.ImageCacheHelper;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.URLS;
import com.pellezo.me.domain.UserModel;
import com.pellezo.me.marker.RecommendManager;
import com.pellezo.me.view.InputDialog;

import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.utils.PhotoPickerIntent;

/**
 * 个人中心: photo and nickname, the counts of my moments and stores, my QR code and the unread
 * message badge.
 */
public class MyCenterActivity extends BaseActivity {

    static final String TAG = MyCenterActivity.class.getSimpleName();

    UserModel userModel;
    ImageView ivAvatar;
    TextView tvNickname;
    View badgeView;
    View animLayout;
    View contentLayout;
    boolean animationEnded;
    /**
     * Tab views keyed "moment" and "landmark", so code outside initView can reach them by key.
     */
    Map<String, View> tabViews = new HashMap<>();

    /**
     * Loads the unread count, whose result is handed to MyCenterVisibilityListener.
     */
    private RecommendManager sessionManager;
    /**
     * Written by cropPhoto before the crop starts and read when request code 2 returns, so the two
     * steps share it.
     */
    private String cropOutputPath;

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_center);
        animLayout = findViewById(R.id.ll_anim);
        contentLayout = findViewById(R.id.ll_content);
        ivAvatar = (ImageView) findViewById(R.id.civ_avatar);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        badgeView = findViewById(R.id.iv_badge);
        tabViews.put("moment", findViewById(R.id.tv_tab_moment));
        tabViews.put("landmark", findViewById(R.id.tv_tab_landmark));
    }

    @Override
    public void initData() {
        // fillView reads the nickname and photo from this user, so initData must run first.
        userModel = MyApplication.getUser_2();
        sessionManager = new RecommendManager(mContext);
        sessionManager.setCallback(new MyCenterVisibilityListener(this));
    }

    @Override
    public void fillView() {
        setToolBar("个人中心");
        tvNickname.setText(userModel.getNickName());
        // A cached bitmap is shown at once; on null the current image stays and
        // MyCenterAvatarListener, which was passed to the helper, is left to handle the load.
        Bitmap bitmap = ImageCacheHelper.getCacheBitmap(userModel.getPhoto(), new MyCenterAvatarListener(this));
        if (bitmap != null) {
            ivAvatar.setImageBitmap(bitmap);
        }

        // The header slides up by its top margin; the content shows once it has arrived.
        contentLayout.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) animLayout.getLayoutParams();
        // With a top margin of 200px the header moves from 0 to -200 on the y axis and ends where
        // a zero margin would place it; fill-after keeps it there.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -layoutParams.topMargin);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setAnimationListener(new MyCenterAnimationListener(this));
        animLayout.startAnimation(animation);

        loadCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the badge is current after returning from the message centre.
        sessionManager.loadUnreadCount();
    }

    private void loadCount() {
        HttpUtils http = new HttpUtils();
        // A cache expiry of 0 fetches fresh counts instead of a cached response.
        http.configCurrentHttpCacheExpiry(0);
        RequestParams params = MyApplication.getParams_2();
        http.send(HttpMethod.GET, URLS.USER_USER_CONTER, params, new MomentCountCallBack(this));
    }

    final void updateNickName(String nickname) {
        HttpUtils http = new HttpUtils();
        RequestParams params = MyApplication.getParams_2();
        params.addBodyParameter("NickName", nickname);
        // The callback is given the new nickname along with the activity.
        http.send(HttpMethod.POST, URLS.USER_MODIFY, params, new NicknameUpdateCallBack(this, nickname));
    }

    private void uploadPhoto(String filePath) {
        HttpUtils http = new HttpUtils();
        RequestParams params = MyApplication.getParams_2();
        // The form Content-Type header goes, so that the file is sent as multipart.
        params.getHeaders().remove(0);
        params.addBodyParameter("file", new File(filePath));
        http.send(HttpMethod.POST, URLS.USER_UPLOAD_PHOTO, params, new PhotoUploadCallBack(this, filePath));
    }

    private void openPhotoPicker() {
        PhotoPickerIntent intent = new PhotoPickerIntent(mContext);
        // One photo, with the camera offered and GIFs left out; the result comes back under
        // request code 1.
        intent.setPhotoCount(1);
        intent.setShowCamera(true);
        intent.setShowGif(false);
        UIHelper.startActivityForResult(mContext, intent, 1, null);
    }

    private void cropPhoto(Uri uri) {
        // The folder is the base path plus "/pellezo/userphoto/", created when it is missing.
        String basePath = MessageFormat.format("{0}/{1}/", FileHelper.getBasePath(), "pellezo/userphoto");
        File file = new File(basePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // A user id of "ab-cd" gives "<basePath>abcd.jpg", so each crop overwrites the same file
        // for that user.
        cropOutputPath = MessageFormat.format("{0}{1}.jpg", basePath, userModel.getUserId().replace("-", ""));

        // Asks for a 1:1 crop scaled to 300x300 and written as JPEG to cropOutputPath, not
        // returned in the intent; the result comes back under request code 2.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropOutputPath)));
        UIHelper.startActivityForResult(mContext, intent, 2, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and crops end here, so neither the crop nor the upload starts.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 选择照片
            case 1:
                List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                // An empty selection starts no crop.
                if (photos.size() > 0) {
                    cropPhoto(Uri.fromFile(new File(photos.get(0))));
                }
                break;
            // 裁剪照片
            case 2:
                // The crop wrote its output to cropOutputPath, and that file is the one uploaded.
                uploadPhoto(cropOutputPath);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.civ_avatar:
                openPhotoPicker();
                break;
            case R.id.tv_nickname:
                // The dialog opens with the current nickname filled in, and NicknameDialogListener
                // gets this activity.
                new InputDialog(mContext, "修改昵称", userModel.getNickName(), "请输入您的昵称",
                        new NicknameDialogListener(this)).onShow();
                break;
            case R.id.rl_qr_code:
                UIHelper.startActivity(mContext, MyQrCodeActivity.class);
                break;
            case R.id.rl_message:
                UIHelper.startActivity(mContext, MessageCenterActivity.class);
                break;
        }
    }
}
