/*
 * Merges the result of a nearby cloud search into the owning AroundActivity. Each returned record
 * becomes a MomentModel appended to the shared moments list, the whole list is re-sorted with
 * DistanceComparator, and the adapter is told to redraw. Along the way it updates the activity's
 * empty placeholder, the line layout's visibility and its enabled flag.
 */
package com.pellezo.me.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.pellezo.framework.utils.CloudSearchEx.OnCloudSearchExListener;
import com.pellezo.me.domain.MomentModel;
import com.pellezo.me.map.CloudDataModel;

import java.util.Collections;
import java.util.List;

class AroundSearchListener implements OnCloudSearchExListener
{
	final AroundActivity activity;

	AroundSearchListener(AroundActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * 数据加载成功返回
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public void onSuccess(List<CloudDataModel> data)
	{
		try
		{
			// 是否有数据
			if (data.size() == 0)
			{
				this.activity.moments.add(this.activity.emptyMoment);
			}
			else
			{
				this.activity.lineLayout.setVisibility(View.VISIBLE);
			}
			
			// 是否还有更多
			if (data.size() < 20)
			{
				this.activity.enabled = false;
			}

			for (CloudDataModel item : data)
			{
				MomentModel moment = new MomentModel(item);
				this.activity.moments.add(moment);
			}
			
			// 排序一下
			Collections.sort(this.activity.moments, new DistanceComparator(this));
			this.activity.adapter.notifyDataSetChanged();
		}
		catch (Exception ex)
		{
		}
	}
}
