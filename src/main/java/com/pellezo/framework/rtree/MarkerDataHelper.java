/*
 * Loads cloud map records page by page, either for a city or for a rectangle taken from a grid,
 * and gathers them in listData. After the last page the whole list goes to RtreeHelper: city
 * results go to the summary tree and grid results to the data tree. Each public request resets
 * paging, sets the lower time bound from expireDays and creates a new client and listener. Paging
 * continues inside the listener's onSuccess through requestData. The request fields are shared, so
 * a new request replaces the one in progress, and replies from older listeners are dropped.
 */
package com.pellezo.framework.rtree;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.pellezo.framework.utils.CloudSearchEx;
import com.pellezo.framework.utils.DateHelper;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.map.CloudDataModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MarkerDataHelper {
	private final String TAG = MarkerDataHelper.class.getSimpleName();
	private Context mContext;
	private CloudSearchEx client;
	private MyCloudSearchExListener listener;
	private List<LatLonPoint> listPoint;
	private List<CloudDataModel> listData;

	private int pageIndex = 0;
	private int pageSize = 100;
	private int totalRecord;
	private String city;
	private String tableId;
	private final String cloudFieldName = "Timestamp";
	/**
	 * Decides which query requestData repeats for the next page and which tree handleData fills.
	 */
	private int requestTag = 0;// 0:全国  1:矩形
	private int expireDays = 1;
	private long maxTimestamp = Long.MAX_VALUE;
	private long minValue = Long.MIN_VALUE;

	public MarkerDataHelper() {
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		listData = new ArrayList<CloudDataModel>();
		tableId = SharedHelper.getString("PARAM_AMAP_MOMENT_TABLEID");
		mContext = MyApplication.getInstance().getBaseContext();
		// A missing preference gives "0", which means zero days; text that is not a number makes
		// parseInt throw. The field's initial value of 1 is always overwritten here.
		expireDays=Integer.parseInt(SharedHelper.getString("PARAM_MOMENT_EXPIRE_DAY_SPAN", "0"));
		// When the preference is absent, the default string is the current field value, so the
		// upper bound stays Long.MAX_VALUE.
		maxTimestamp=Long.parseLong(SharedHelper.getString("PARAM_MOMENT_MAX_QYERY_TIMESTAMP", ""+maxTimestamp));		
	}

	/**
	 * 为当前请求创建独立的客户端和监听器
	 */
	private void newClient() {
		// The listener records the listData in place when it is built, so newClient must run after
		// listData is reassigned. Otherwise the new listener would be tied to the old list and
		// would ignore its own replies.
		listener = new MyCloudSearchExListener();
		client = new CloudSearchEx(mContext);
		client.setListener(listener);
	}

	/**
	 * 按城市求云图数据
	 * 
	 * @param city
	 *            市
	 * @param totalRecord
	 *            总记录数
	 */
	public void getLbsByCity(String city, int totalRecord) {
		requestTag = 0;
		// A fresh list for each request. Each request gets its own client and listener, and a
		// reply for an older list is ignored.
		listData = new ArrayList<CloudDataModel>();
		newClient();
		this.city = city;
		this.totalRecord = totalRecord;
		pageIndex = 0;		
        long expireTime=System.currentTimeMillis();		
		String strMinDate=DateHelper.dateToString(new Date(expireTime));	
		// Shifts today's date by expireDays through DateHelper.getBeforeDay and pins the time to
		// 00:00:00, so minValue is the start of a day in milliseconds.
		strMinDate=DateHelper.getBeforeDay(strMinDate, expireDays)+" 00:00:00";
		minValue=DateHelper.stringToDate(strMinDate).getTime();
		getLbsByCity();
	}

	/**
	 * 按城市求云图数据
	 */
	private void getLbsByCity() {
		// The Timestamp field is passed both as the range filter between minValue and maxTimestamp
		// and as the sort field.
		client.executeCloudSearch(tableId, city, cloudFieldName, minValue, maxTimestamp, pageIndex, pageSize, cloudFieldName);
	}

	/**
	 * 按地理格子求云图数据
	 * 
	 * @param grid
	 *            地理格子
	 * @param totalRecord
	 *            总记录数
	 */
	public void getLbsByGrid(MapGridHelper.GridInfo grid, int totalRecord) {
		requestTag = 1;
		listData = new ArrayList<CloudDataModel>();
		newClient();
		this.totalRecord = totalRecord;
		pageIndex = 0;

		// The query rectangle is defined by two corners: the top-left corner first, then the
		// bottom-right corner.
		listPoint = new ArrayList<LatLonPoint>();
		listPoint.add(new LatLonPoint(grid.getTopLeft().getLatitude(), grid
				.getTopLeft().getLongitude()));
		listPoint.add(new LatLonPoint(grid.getBottomRight().getLatitude(), grid
				.getBottomRight().getLongitude()));
		long expireTime=System.currentTimeMillis();
		String strMinDate=DateHelper.dateToString(new Date(expireTime));
		strMinDate=DateHelper.getBeforeDay(strMinDate, expireDays)+" 00:00:00";
		minValue=DateHelper.stringToDate(strMinDate).getTime();
		
		getLbsByGrid();
	}

	/**
	 * 按经纬度求云图数据
	 */
	private void getLbsByGrid() {
		client.executeCloudSearch(tableId, listPoint, cloudFieldName, minValue,
				maxTimestamp, pageIndex, pageSize, cloudFieldName);
	}

	/**
	 * 请求数据
	 */
	private void requestData() {
		// Any tag other than 0 or 1 sends no request, so paging stops silently.
		switch (requestTag) {
		case 0:
			getLbsByCity();
			break;
		case 1:
			getLbsByGrid();
			break;
		}
	}

	/**
	 * 处理数据
	 */
	private void handleData() {
		switch (requestTag) {
		case 0:
			MyLog.i(TAG, "全国数据请求成功：" + listData.size());
			// Whole-country results feed the summary tree, while grid results feed the data tree.
			RtreeHelper.addSummaryTree(listData);
			break;
		case 1:
			MyLog.i(TAG, "地理格子数据请求成功：" + listData.size());
			RtreeHelper.addDataTree(listData);
			break;
		}
	}

	private class MyCloudSearchExListener implements CloudSearchEx.OnCloudSearchExListener {
		/**
		 * Bound to the list that was current when this listener was created. A later getLbsByCity
		 * or getLbsByGrid installs a new list, and this listener is then out of date.
		 */
		private final List<CloudDataModel> ownList = listData;

		@Override
		public void onSuccess(List<CloudDataModel> listCloudData) {
			// Replies from a superseded request are dropped, so they cannot mix into the newer
			// request's list.
			if (ownList != listData) {
				return;
			}
			listData.addAll(listCloudData);
			// Fetches another page only while the total is not yet reached and the last page was
			// full. With totalRecord 250: pages 0 and 1 bring 100 each (200 < 250), page 2 brings
			// 50, and 250 stops the loop. A short page also ends it early.
			if (listData.size() < totalRecord
					&& listCloudData.size() >= pageSize) {
				pageIndex++;
				requestData();
			} else {
				handleData();
			}
		}
	}
}
