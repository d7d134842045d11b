/*
 * Stores grid query results in the owning LbsService's cache and, when a grid loads, broadcasts a
 * refresh action so that receivers redraw their markers.
 */
package com.pellezo.me.services;

import android.content.Intent;

import com.pellezo.framework.rtree.GridResultListener;
import com.pellezo.framework.rtree.MapGridHelper.GridInfo;
import com.pellezo.me.map.CloudDataModel;

import java.util.List;

class GridLoadCallbackImpl implements GridResultListener {
	final LbsQueryThread owner;

	GridLoadCallbackImpl(LbsQueryThread thread) {
		this.owner = thread;
	}

	@Override
	public void onGridEmpty(GridInfo grid) {
		// Dropping the pending placeholder lets a later request for this grid run the query again.
		owner.service.cloudDataCache.remove(grid.getKey());
	}

	@Override
	public void onGridLoaded(GridInfo grid, List<CloudDataModel> result) {
		owner.service.cloudDataCache.put(grid.getKey(), result);

		Intent intent = new Intent();
		intent.setAction("action_pellezo_receive_refresh_marker");
		owner.service.sendBroadcast(intent);
	}
}
