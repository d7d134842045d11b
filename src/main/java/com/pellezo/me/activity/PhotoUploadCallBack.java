/*
 * Completes an avatar upload for MyCenterActivity, with a loading dialog shown from onStart until
 * either outcome. The local image URI is kept from construction so the avatar view can show the
 * device copy right away. The server's reply data carries the photo URL. On success that URL and
 * the file name go into the user model, local storage, the chat user info and the saved login
 * user.
 */
package com.pellezo.me.activity;

import android.net.Uri;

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

class PhotoUploadCallBack extends RequestCallBack<String>
{
	final String imageUri;
	final MyCenterActivity activity;

	PhotoUploadCallBack(MyCenterActivity activity, String imageUri)
	{
		this.activity = activity;
		this.imageUri = imageUri;
	}

	@Override
	public void onFailure(HttpException error, String msg)
	{
		UIHelper.hideLoading();
		UIHelper.toastMessage(this.activity.mContext, R.string.network_anomaly);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		UIHelper.showLoading(this.activity.mContext, "正在保存图片，请稍等...");
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> response)
	{
		UIHelper.hideLoading();
		MessageResult res = MessageResult.parse(response.result);

		if (res.getCode() == 0)
		{
			String photoUrl = res.getData();
			this.activity.ivAvatar.setImageURI(Uri.parse(imageUri));

			// The photo name is everything after the last slash of the local URI, so a/b/c.jpg
			// gives c.jpg. With no slash, lastIndexOf returns -1 and the whole string is used.
			String photoName = imageUri.substring(imageUri.lastIndexOf('/') + 1);
			this.activity.userModel.setPhoto(photoUrl);
			this.activity.userModel.setPhotoName(photoName);
			
			//保存本地
			MyApplication.sharedPut("shared_user_photo", photoUrl);
			ImageCacheHelper.getCacheBitmap(photoUrl);
			
			// Chat user info is refreshed with the server URL (it goes out with my messages), then
			// the whole user model is saved as the login user.
			RongCloudEvent.refreshUserInfo(new UserInfo(this.activity.userModel.getUserId(), this.activity.userModel.getNickName(), Uri.parse(photoUrl)));
			// The login user is saved only after the photo URL and name are set on the model, so
			// the stored copy includes both.
			MyApplication.sharedLogin(this.activity.userModel);
			UIHelper.toastMessage(this.activity.mContext, "图像上传成功");
		}
		else
		{
			UIHelper.toastMessage(this.activity.mContext, "图像上传失败");
		}
	}
}
