/*
 * Provides reverse geocoding through the AMap search service and a delayed or immediate display of
 * the release dialog. init must run first. It reads the default zoom and coordinates from string
 * resources, registers this object as the geocode listener, and creates the Handler and the
 * ReleaseDialog. getGeocodeAddress stores the caller's listener and starts an async query, and
 * onRegeocodeSearched forwards a successful address to the listener stored most recently.
 * showRelease posts a message that handleMessage turns into showing the dialog.
 */
package com.pellezo.me.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.pellezo.framework.utils.GeographyGrid;
import com.pellezo.me.R;
import com.pellezo.me.listener.OnAMapExListener;
import com.pellezo.me.view.ReleaseDialog;

/**
 * 地图操作
 * */
public class MapHandle implements GeocodeSearch.OnGeocodeSearchListener,Handler.Callback {
	private final static String TAG = MapHandle.class.getSimpleName();
	private final static int MESSAGE_WHAT_SHOW_RELEASE = 1;
	private float defaultZoom;
	private Context mContext;

	private GeographyGrid mGeographyGrid;
	private GeocodeSearch geocoderSearch;
	private OnAMapExListener onAMapExListener;
	private double longitude = 0.000000;
	private double latitude = 0.000000;	
	/*发射弹出*/
	private ReleaseDialog mReleaseDialog;
	
	private Handler mHandler;

	private void init() {		
		defaultZoom = Float.parseFloat(mContext.getResources().getString(R.string.default_zoom));
		geocoderSearch = new GeocodeSearch(mContext);
		geocoderSearch.setOnGeocodeSearchListener(this);
		
		// Defaults come from string resources; a value that is not a valid number makes
		// parseDouble throw and stops init before the Handler and dialog are created.
		longitude = Double.parseDouble(mContext.getResources().getString(R.string.default_longitude));
		latitude = Double.parseDouble(mContext.getResources().getString(R.string.default_latitude));
		
		initSetting();
		
		// new Handler(this) binds to the looper of the thread running init, so init must run on a
		// looper thread, and handleMessage then runs on that same thread.
		mHandler = new Handler(this);
		mReleaseDialog = new ReleaseDialog(mContext);
	}

	private void initSetting() {
					
	}

	/**
	 *删除当前用户位置标注
	 */
	public void removeLocationMarker() {
	}

	/**
	 * 根据经纬度获取地址信息
	 */
	public void getGeocodeAddress(LatLonPoint latLonPoint,
			OnAMapExListener onAMapExListener) {
		// Only one listener is kept; a second call before the first result arrives replaces it,
		// and both results then go to the newer listener.
		this.onAMapExListener = onAMapExListener;
		// Queries the area within a search radius of 2000 around the point, using
		// GeocodeSearch.AMAP as the coordinate type.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 2000,
				GeocodeSearch.AMAP);// 位置经纬度，范围,地址类型
		geocoderSearch.getFromLocationAsyn(query); // 设置异步逆地理编码请求
	}

	/**{@inheritDoc}*/        
 
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only rCode 0 counts as success; any other code or a null result is dropped silently, so
		// the listener never hears about a failure.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null) {
				RegeocodeAddress address = result.getRegeocodeAddress();
				if(address != null && onAMapExListener != null){
					onAMapExListener.onRegeocodeCallback(address);
				}
			} 
		} 		
	}

	/**{@inheritDoc}*/        
 
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		
	}

	/**
	 * 显示发布对话框
	 * 
	 * @param isDelay
	 *            是否延迟
	 */
	public void showRelease(boolean isDelay) {
		int delay = 0;
		if (isDelay)
			delay = 1000;
		// Delay is 0 or 1000 ms; calling twice before the message fires queues two messages, and
		// each one calls show again.
		mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_SHOW_RELEASE, delay);
	}
	
	/**{@inheritDoc}*/        
	 
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MESSAGE_WHAT_SHOW_RELEASE:
			mReleaseDialog.show();
			break;
		default:
			break;
		}

		// Returning false lets the Handler also run its own handleMessage, which a plain Handler
		// leaves empty.
		return false;
	}
}
