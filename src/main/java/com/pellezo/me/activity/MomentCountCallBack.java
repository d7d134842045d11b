/*
 * Reads the moment and landmark counts for MyCenterActivity and writes them into the "moment" and
 * "landmark" tab labels. The reply is parsed as a JSON map. Each count is appended to its fixed
 * label in parentheses only when it is positive, and a non-numeric value leaves the bare label.
 */
package com.pellezo.me.activity;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.me.common.Common;

import java.text.MessageFormat;
import java.util.HashMap;

class MomentCountCallBack extends RequestCallBack<String>
{
	final MyCenterActivity activity;

	MomentCountCallBack(MyCenterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg)
	{
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> response)
	{
		try
		{
			@SuppressWarnings("unchecked")
			HashMap<String, Object> result = JSON.parseObject(response.result, HashMap.class);

			String tmpCount=String.valueOf(result.get("MomentCount"));
			// The landmark count is read only inside the numeric branch, so a non-numeric
			// MomentCount leaves the landmark tab untouched.
			if(!Common.isNumeric(tmpCount))
			{
				((TextView) activity.tabViews.get("moment")).setText("身边事");
			}
			else
			{
				int count=Integer.parseInt(tmpCount);
				
				// For example, 5 gives (5) after the label, while 0 or a negative count adds
				// nothing. MessageFormat applies locale number formatting, so 1234 may appear as
				// 1,234.
				String countStr=count<=0?"":MessageFormat.format("({0})", count);
				((TextView) activity.tabViews.get("moment")).setText(MessageFormat.format("身边事{0}", countStr));
				
				tmpCount=String.valueOf(result.get("LandmarkCount"));
				if(!Common.isNumeric(tmpCount))
				{
					((TextView) activity.tabViews.get("landmark")).setText("推荐店");
				}
				else
				{
					count=Integer.parseInt(tmpCount);

					countStr=count<=0?"":MessageFormat.format("({0})", count);
					((TextView) activity.tabViews.get("landmark")).setText(MessageFormat.format("推荐店{0}", countStr));
				}
			}
		}
		catch (Exception e)
		{
			MyLog.e(activity.TAG,e.getMessage());
		}
	}
}
