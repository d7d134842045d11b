/*
 * Handles one LbsService start request off the main thread, chosen by the intent's int extra
 * "flag". A value of 1 starts a keyword search, and 2 loads cloud data once per grid key for the
 * grid that holds the given location. Any other value, or a null intent, does nothing.
 */
package com.pellezo.me.services;

import android.content.Intent;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.pellezo.framework.rtree.CloudDataLoader;
import com.pellezo.framework.rtree.MapGridHelper.GridInfo;

class LbsQueryThread extends Thread {
	final LbsService service;
	private Intent intent;

	public LbsQueryThread(LbsService service, Intent intent) {
		this.service = service;
		this.intent = intent;
	}

	@Override
	public void run() {
		try {
			if (intent != null) {
				int flag = intent.getIntExtra("flag", 0);
				switch (flag) {
				case 1:
					CloudDataLoader cloudLoader = new CloudDataLoader();
					cloudLoader.searchKeyword("全国", 300);
					break;
				case 2: // 请求当前用户所在区域的云数据信息
					double longitude = intent.getDoubleExtra("longitude", 0);
					double latitide = intent.getDoubleExtra("latitude", 0);
					// A zero coordinate skips the request, and a missing extra also reads as zero.
					if (longitude != 0 && latitide != 0) {
						service.location = new LatLng(latitide, longitude);
						GridInfo gridInfo = this.service.gridHelper
								.getGridInfo(service.location);
						String gridKey = gridInfo.getKey();
						if (!this.service.cloudDataCache
								.containsKey(gridKey)) {
							// Putting the shared empty list in before searching marks the grid as
							// pending, so a second request for the same grid does not start a
							// second search.
							service.cloudDataCache.put(gridKey,
									this.service.emptyCloudList);
							CloudDataLoader loader = new CloudDataLoader();
							loader.searchGrid(gridInfo, 500,
									new GridLoadCallbackImpl(this));
						}
					}

					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			// errors are ignored
		}
	}

}
