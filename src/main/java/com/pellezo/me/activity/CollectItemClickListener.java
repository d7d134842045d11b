/*
 * Handles a tap on a collected row. It reads the record at the stored position from the activity's
 * collectList, finds the MomentId entry in its ExtendDic and asks the activity to load that
 * moment, then records the position as selected.
 */
package com.pellezo.me.activity;

import android.view.View;

import com.pellezo.me.domain.CollectModel;

import java.util.Map.Entry;
import java.util.Set;

class CollectItemClickListener implements View.OnClickListener
{
	final CollectAdapter adapter;
	final int position;

	CollectItemClickListener(CollectAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		Set<Entry<String, String>> entrys = ((CollectModel) adapter.activity.collectList.get(this.position)).getExtendDic().entrySet();
		// 遍历map
		for (Entry<String, String> entry : entrys)
		{
			Object temKey = entry.getKey();
			Object temVal = entry.getValue();

			// Only the first MomentId entry is used. If there is none, no load starts, but
			// selectedPosition is still set.
			if (temKey.toString().equals("MomentId"))
			{
				adapter.activity.loadMoment(temVal.toString());
				break;
			}
		}

		adapter.activity.selectedPosition = this.position;
	}
}
