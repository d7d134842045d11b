/*
 * HTTP callback for uploading a profile photo, where photoPath is the local file that was
 * uploaded. It shows a loading indicator on start and hides it on failure or on any response. On a
 * zero result code it applies the returned photo URL to the user, the shared store, the image
 * cache and the IM user info.
 */
package com.pellezo.me.fragment;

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

class PhotoUploadCallBack extends RequestCallBack<String> {
	final HomeMenuFragment fragment;
	final String photoPath;
	
	PhotoUploadCallBack(HomeMenuFragment fragment, String photoPath) {
		this.fragment = fragment;
		this.photoPath = photoPath;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		UIHelper.hideLoading();
		UIHelper.toastMessage(fragment.getActivity(), R.string.network_anomaly);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		UIHelper.showLoading(fragment.getActivity(), "正在保存图片，请稍等...");
	}

	@Override
	public void onSuccess(ResponseInfo<String> info) {
		UIHelper.hideLoading();
		
		MessageResult result = MessageResult.parse(info.result);
		
 		if (result.getCode() != 0) {
			UIHelper.toastMessage(fragment.getActivity(), "图像上传失败");
		} else {
			// The server returns the stored photo URL in the result data.
			String url = result.getData();
			
			fragment.photoView.setImageURI(Uri.parse(photoPath));
			
			// The file name is the part after the last slash: /sdcard/a/p.jpg gives p.jpg. With no
			// slash, pos is -1 and the whole path is used.
			int pos = photoPath.lastIndexOf('/');
			String photoName = photoPath.substring(pos + 1);

			fragment.user.setPhoto(url);
			fragment.user.setPhotoName(photoName);
			MyApplication.sharedPut("shared_user_photo", url);
			
			//更新头像缓存
			ImageCacheHelper.getCacheBitmap(url);
			
			//设置融云本地缓存
			RongCloudEvent.refreshUserInfo(new UserInfo(fragment.user.getUserId(), fragment.user.getNickName(), Uri.parse(url)));
			
			MyApplication.sharedLogin(fragment.user);
			
			UIHelper.toastMessage(fragment.getActivity(), "图像上传成功");
		}
	}
}
