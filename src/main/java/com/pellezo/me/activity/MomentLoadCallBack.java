/*
 * Loads one moment for MyCollectActivity and opens the matching detail screen. A loading indicator
 * is shown in onStart and hidden on both success and failure. On success the parsed MomentModel is
 * stored in the activity, and its type decides whether ShopdetailActivity or MomentDetailsActivity
 * is started for result with request code 0. The moment id is passed under moment_id.
 */
package com.pellezo.me.activity;

import android.os.Bundle;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.common.SysEnums;
import com.pellezo.me.domain.MomentModel;

class MomentLoadCallBack extends RequestCallBack<String>
{
	final MyCollectActivity activity;

	MomentLoadCallBack(MyCollectActivity activity)
	{
		this.activity = activity;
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
		UIHelper.showLoading(this.activity.mContext, "");
	}

	@Override
	public void onSuccess(ResponseInfo<String> response)
	{
		UIHelper.hideLoading();
		
		try
		{
			// The server replies with the literal text null when the moment no longer exists. That
			// case only shows a toast.
			if(response.result.equals("null"))
			{
				UIHelper.toastMessage(this.activity.mContext, R.string.momentnotexist);
			}
			else
			{
				this.activity.moment = MomentModel.parse(response.result);
				
				// A moment whose type is neither LandMark nor Moment is stored, but no screen is
				// opened.
				if(this.activity.moment.getMomentType()==SysEnums.EnumMessageCenterType.LandMark.getValue())
				{
					Bundle bundle=new Bundle();
					bundle.putSerializable("moment_id", this.activity.moment.getMomentId());
					UIHelper.startActivityForResult(this.activity.mContext, ShopdetailActivity.class,0, bundle);
				}
				else if(this.activity.moment.getMomentType()==SysEnums.EnumMessageCenterType.Moment.getValue())
				{
					Bundle bundle=new Bundle();
					bundle.putSerializable("moment_id", this.activity.moment.getMomentId());
					UIHelper.startActivityForResult(this.activity.mContext, MomentDetailsActivity.class, 0, bundle);
				}
			}
		}
		catch(Exception ex)
		{
		}
	}

}
