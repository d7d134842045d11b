/*
 * Service that owns a GridMarkerManager and starts a MarkerLoadThread on each start command to
 * load cloud data. It relays the manager's add, update and remove callbacks as broadcasts that
 * carry the operation type and the marker list.
 */
package com.pellezo.me.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pellezo.framework.model.GridMarkerModel;
import com.pellezo.framework.rtree.GridMarkerCallback;
import com.pellezo.framework.rtree.GridMarkerManager;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.me.common.SysEnums.EnumMarkerOperationType;

import java.io.Serializable;
import java.util.List;

public class MarkerService extends Service implements GridMarkerCallback {
	private final String tag = MarkerService.class.getSimpleName();

	GridMarkerManager markerManager;

	/**
	 * All three callbacks broadcast through here with the same action. The list is cast to
	 * Serializable, so a list type that does not implement it makes this cast throw.
	 */
	private void broadcastMarkers(EnumMarkerOperationType operationType,
			List<GridMarkerModel> list) {
		Intent intent = new Intent();
		intent.setAction("action_pellezo_receive_marker");
		intent.putExtra("marker_opertion_type", operationType.getValue());
		intent.putExtra("mapview_marker", (Serializable) list);
		sendBroadcast(intent);
	}

	// region GridMarkerCallback

	@Override
	public void onMarkersAdded(List<GridMarkerModel> list) {
		broadcastMarkers(EnumMarkerOperationType.Add, list);
	}

	@Override
	public void onMarkersUpdated(List<GridMarkerModel> list) {
		broadcastMarkers(EnumMarkerOperationType.Change, list);
	}

	@Override
	public void onMarkersRemoved(List<GridMarkerModel> list) {
		broadcastMarkers(EnumMarkerOperationType.Remove, list);
	}

	// endregion

	// region Service

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		MyLog.i(tag, "MarkerService onCreate");

		// The listener is set right after construction, so callbacks from the load started in
		// onStartCommand reach this service.
		markerManager = new GridMarkerManager(getApplicationContext());
		markerManager.setListener(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MyLog.i(tag, "Service启动成功");
		MarkerLoadThread thread = new MarkerLoadThread(this);
		thread.start();

		return super.onStartCommand(intent, flags, startId);
	}

	// endregion
}
