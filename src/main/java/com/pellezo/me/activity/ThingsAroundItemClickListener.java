package com.pellezo.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Click handler for a moment card. It opens MomentDetailsActivity for a result with request code
 * 101, passing the moment id under "moment_id".
 */
class ThingsAroundItemClickListener implements View.OnClickListener {

	private ThingsAroundAdapter adapter;
	private int position;

	ThingsAroundItemClickListener(ThingsAroundAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (this.adapter.activity.dataList
				.get(position).getMomentId() != "") {
			// The item is read at click time, so if the list changed after binding, whichever item
			// now sits at that position is used.
			Bundle bundle = new Bundle();
			bundle.putSerializable(
					"moment_id",
					this.adapter.activity.dataList
							.get(position)
							.getMomentId());
			Intent intent = new Intent();
			intent.setClass(this.adapter.activity,
					MomentDetailsActivity.class);
			intent.putExtras(bundle);
			// Stored before the activity starts, so the value is already set when the result
			// arrives.
			adapter.activity.clickedPosition = position;
			adapter.activity.startActivityForResult(intent, 101);
		}
	}

}
