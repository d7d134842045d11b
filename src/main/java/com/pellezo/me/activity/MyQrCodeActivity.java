package com.pellezo.me.activity;

import android.Manifest;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.framework.utils.FileHelper;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.URLS;
import com.pellezo.me.domain.UserModel;
import com.pellezo.me.view.SharePopupWindow;
import com.tbruyelle.rxpermissions.RxPermissions;

/**
 * 我的二维码: the QR image of the user, loaded from the server and shared to friends as a picture.
 */
public class MyQrCodeActivity extends BaseActivity {

    UserModel userModel;
    ImageView ivQrCode;
    private TextView tvNickname;

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_qr_code);
        ivQrCode = (ImageView) findViewById(R.id.iv_qr_code);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
    }

    @Override
    public void initData() {
        userModel = MyApplication.getUser_2();
    }

    @Override
    public void fillView() {
        setToolBar("我的二维码");
        tv_head_right.setText("分享");
        tv_head_right.setVisibility(View.VISIBLE);
        tvNickname.setText(userModel.getNickName());
        if (!TextUtils.isEmpty(userModel.getQrCode())) {
            ImageLoader.getInstance().displayImage(userModel.getQrCode(), ivQrCode);
        }
        loadQrCode();
    }

    private void loadQrCode() {
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        RequestParams params = MyApplication.getParams_2();
        http.send(HttpMethod.GET, URLS.USER_GET_USER, params, new QrCodeLoadCallBack(this));
    }

    /**
     * The shown QR image written to a file for sharing, or null while none is shown.
     */
    final String getQrCodeFilePath() {
        Drawable drawable = ivQrCode.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return null;
        }
        return FileHelper.save(((BitmapDrawable) drawable).getBitmap(), "qrcode",
                userModel.getUserId().replace("-", "") + ".jpg");
    }

    /**
     * The storage permission, asked before sharing, because the QR image is written to a file.
     */
    final void onResult(Boolean granted) {
        if (granted) {
            SharePopupWindow window = new SharePopupWindow(mContext, getIntent());
            window.setListener(new QrCodeShareListener(this, window));
            window.showAtLocation(ivQrCode, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            UIHelper.toastMessage(mContext, "请打开存储权限");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_head_right:
                RxPermissions.getInstance(mContext).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(MyQrCodeResultAction.create(this));
                break;
        }
    }
}
