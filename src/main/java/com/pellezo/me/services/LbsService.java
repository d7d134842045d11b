/*
 * Background service that holds the grid helper, a cache of cloud data keyed by grid, and the last
 * requested location. It hands each start command's intent to a new LbsQueryThread.
 */
package com.pellezo.me.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.pellezo.framework.rtree.MapGridHelper;
import com.pellezo.me.map.CloudDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class LbsService extends Service {
	private final String tag = LbsService.class.getSimpleName();
	MapGridHelper gridHelper;
	/**
	 * A concurrent map, because query threads and grid callbacks write it off the main thread. It
	 * is created in onCreate, which runs before any onStartCommand.
	 */
	ConcurrentHashMap<String, List<CloudDataModel>> cloudDataCache;
	List<CloudDataModel> emptyCloudList = new ArrayList<CloudDataModel>();

	LatLng location;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.gridHelper = new MapGridHelper();
		this.cloudDataCache = new ConcurrentHashMap<String, List<CloudDataModel>>();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new LbsQueryThread(this, intent).start();
		return super.onStartCommand(intent, flags, startId);
	}
}
