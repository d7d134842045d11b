/*
 * Handles the reply to a profile photo upload from the login flow. On code 0 the returned server
 * URL becomes the user's photo in the model, in shared storage and in the image cache. The session
 * is then saved again and the chat user info is refreshed. The main screen opens only when a
 * nickname already exists.
 */
package com.pellezo.me.activity;

import android.net.Uri;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.ImageCacheHelper;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.domain.MessageResult;
import com.pellezo.me.rongcloud.RongCloudEvent;

import io.rong.imlib.model.UserInfo;

class LoginPhotoUploadCallback extends RequestCallBack<String> {
    final LoginActivity activity;
    final String photoUrl;

    LoginPhotoUploadCallback(LoginActivity activity, String photoUrl) {
        super();
        this.activity = activity;
        this.photoUrl = photoUrl;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        UIHelper.toastMessage(activity.mContext, R.string.network_anomaly);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        MessageResult result = MessageResult.parse(responseInfo.result);
        if (result.getCode() != 0) {
            UIHelper.toastMessage(activity.mContext, result.getMsg());
        } else {
            // fileUrl is the address returned by the server, while photoUrl is the path captured
            // when the request was made.
            String fileUrl = result.getData();
            // The name is the text after the last slash, e.g. a/b/face.jpg gives face.jpg; with no
            // slash lastIndexOf returns -1 and the whole string is kept.
            String fileName = photoUrl.substring(photoUrl.lastIndexOf('/') + 1);
            // The view shows photoUrl directly, so the new picture appears without first
            // downloading fileUrl.
            activity.userPhotoView.setImageURI(Uri.parse(photoUrl));
            activity.user.setPhoto(fileUrl);
            activity.user.setPhotoName(fileName);
            MyApplication.sharedPut("shared_user_photo", fileUrl);
            ImageCacheHelper.getCacheBitmap(fileUrl);
            MyApplication.sharedLogin(activity.user);
            UIHelper.toastMessage(activity.mContext, "图像上传成功");
            // Without a nickname the login screen stays open.
            if (!TextUtils.isEmpty(activity.user.getNickName())) {
                UIHelper.startActivity(activity.mContext, MainActivity.class);
            }
            RongCloudEvent.refreshUserInfo(new UserInfo(activity.user.getUserId(), activity.user.getNickName(), Uri.parse(fileUrl)));
        }
    }
}
