/*
 * Fetches the user's QR code for MyQrCodeActivity, with a loading dialog shown in onStart and
 * hidden on either outcome. On result code 0 the reply data is parsed as a UserModel, its QR code
 * is shown in ivQrCode through Universal Image Loader and saved locally under shared_user_qr_code.
 * Other codes show the server's message.
 */
package com.pellezo.me.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.domain.MessageResult;
import com.pellezo.me.domain.UserModel;

class QrCodeLoadCallBack extends RequestCallBack<String>
{
	final MyQrCodeActivity activity;

	QrCodeLoadCallBack(MyQrCodeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg)
	{
		UIHelper.hideLoading();
		UIHelper.toastMessage(activity.mContext, R.string.network_anomaly);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		UIHelper.showLoading(activity.mContext, "正在加载二维码，请稍等...");
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> response)
	{
		UIHelper.hideLoading();
		MessageResult result = MessageResult.parse(response.result);
		
		if (result.getCode() == 0)
		{
			// Only the QR code is copied from the parsed user, so the other fields of the
			// activity's model are kept.
			UserModel user=UserModel.parse(result.getData());
			activity.userModel.setQrCode(user.getQrCode());
			
			ImageLoader.getInstance().displayImage(activity.userModel.getQrCode(), this.activity.ivQrCode);
			MyApplication.sharedPut("shared_user_qr_code", activity.userModel.getQrCode());
		}
		else
		{
			UIHelper.toastMessage(activity.mContext, result.getMsg());
		}

	}
}
