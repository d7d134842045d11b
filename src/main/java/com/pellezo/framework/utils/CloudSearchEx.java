/*
 * Wraps the AMap cloud search client. Each search method builds a CloudSearch.Query from a table
 * id, a bound (a city, nationwide, a polygon or a circle), optional filters, paging and a sort
 * field with the ascending flag false. It stores that query in mQuery and starts an asynchronous
 * search. Results arrive in onCloudSearched, which maps every CloudItem into a CloudDataModel,
 * filling optional custom fields with defaults, and passes the list to the single listener.
 * Overlapping searches all report to that same listener, and every result callback hides the
 * shared loading indicator.
 */
package com.pellezo.framework.utils;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.cloud.CloudItem;
import com.amap.api.services.cloud.CloudItemDetail;
import com.amap.api.services.cloud.CloudResult;
import com.amap.api.services.cloud.CloudSearch;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.pellezo.me.common.SysEnums.EnumMarkerType;
import com.pellezo.me.map.CloudDataModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CloudSearchEx implements CloudSearch.OnCloudSearchListener{
	private static final String TAG = CloudSearchEx.class.getSimpleName();

	private Context mContext;
	private CloudSearch.Query mQuery;
	private CloudSearch mCloudSearch;
	private OnCloudSearchExListener listener;
	private List<CloudItem> listCloudItem;
	/**
	 * Formats the zoom to one decimal place, so 15.26 becomes "15.3", to match the Zoom filter
	 * string.
	 */
	private DecimalFormat df = new DecimalFormat("0.0");

	/**
	 * 自定义回调接口
	 * 
	 */
	public interface OnCloudSearchExListener {
		/**
		 * Receives the mapped list, which is empty rather than null when the result code is not 0
		 * or no items came back.
		 */
		public void onSuccess(List<CloudDataModel> lst);
	}

	/**
	 * 自定义回调函数
	 * 
	 * @param lst
	 */
	private void executeCallBack(List<CloudDataModel> lst) {
		// Without a listener the result list is discarded.
		if (this.listener != null) {
			this.listener.onSuccess(lst);
		}
	}

	public CloudSearchEx(Context _mContxt) {
		this.mContext = _mContxt;
		// A listener can be attached later through setListener.
		init();
	}

	public CloudSearchEx(Context _mContxt, OnCloudSearchExListener _listener) {
		this.mContext = _mContxt;
		this.listener = _listener;
		init();
	}

	private void init() {
		// One client is reused for every search and reports back to this instance.
		mCloudSearch = new CloudSearch(mContext);
		mCloudSearch.setOnCloudSearchListener(this);// 设置搜索监听
	}

	/**
	 * Searches within the city with no filter; currentPage becomes the page number, pageNum the
	 * page size, and fieldName the sort field.
	 */
	public void executeCloudSearch(String tableId, String sCity, int currentPage, int pageNum, String fieldName) {
		try {
			CloudSearch.SearchBound localBound = new CloudSearch.SearchBound(sCity);
			mQuery = new CloudSearch.Query(tableId, "", localBound);
			mQuery.setPageNum(currentPage);
			mQuery.setPageSize(pageNum);
			CloudSearch.Sortingrules sort = new CloudSearch.Sortingrules(fieldName, false);
			mQuery.setSortingrules(sort);
			mCloudSearch.searchCloudAsyn(mQuery);// 异步搜索
		} catch (AMapException e) {
			// If the query cannot be built the error is only logged; no search starts, so the
			// listener is not called.
			MyLog.e(TAG,e.getMessage());
		}
	}
	
	/**
	 * Searches nationwide for rows whose fieldName equals param, sorted by _id, without setting a
	 * page number.
	 */
	public void executeCloudSearch(String tableId,String fieldName,String param,int pageSize){
		CloudSearch.SearchBound localBound;
		try {
			localBound = new CloudSearch.SearchBound("全国");
			mQuery = new CloudSearch.Query(tableId,"", localBound);
			mQuery.setPageSize(pageSize);
			mQuery.addFilterString(fieldName,param);
			CloudSearch.Sortingrules sort = new CloudSearch.Sortingrules("_id",false);
			mQuery.setSortingrules(sort);
			mCloudSearch.searchCloudAsyn(mQuery);
		} catch (AMapException e2) {
			MyLog.e(TAG,e2.getMessage());
		}
	}

	/**
	 * Searches within the city with a free filter string, sorted by _updatetime.
	 */
	public void executeCloudSearch(String tableId,String sCity,String filterParam,int currentPage,int pageNum) {
		CloudSearch.SearchBound localBound;
		try {
			localBound = new CloudSearch.SearchBound(sCity);
			mQuery = new CloudSearch.Query(tableId, filterParam, localBound);// 筛选参数
			mQuery.setPageSize(pageNum);
			mQuery.setPageNum(currentPage);// 搜索页码
			CloudSearch.Sortingrules sort = new CloudSearch.Sortingrules("_updatetime",false);
			mQuery.setSortingrules(sort);
			mCloudSearch.searchCloudAsyn(mQuery);// 异步搜索
		} catch (AMapException e) {
			MyLog.e(TAG,e.getMessage());
		}
	}

	/**
	 * 按字段数值范围在城市内搜索
	 */
	public void executeCloudSearch(String tableId,String sCity, String filterField, long fieldValueMin,
			long fieldValueMax, int currentPage, int pageNum, String fieldName) {
		CloudSearch.SearchBound localBound;
		try {
			localBound = new CloudSearch.SearchBound(sCity);
			mQuery = new CloudSearch.Query(tableId, "", localBound);// 筛选参数
			mQuery.setPageSize(pageNum);
			mQuery.setPageNum(currentPage);// 搜索页码
			// Numeric range filter; both bounds are sent as decimal strings, for example "10" and
			// "500".
			mQuery.addFilterNum(filterField, String.valueOf(fieldValueMin),
					String.valueOf(fieldValueMax));
			CloudSearch.Sortingrules sort = new CloudSearch.Sortingrules(fieldName, false);
			mQuery.setSortingrules(sort);
			mCloudSearch.searchCloudAsyn(mQuery);
		} catch (AMapException e) {
			MyLog.e(TAG,e.getMessage());
		}
	}
	/**
	 * 按字段数值范围在多边形区域内搜索
	 */
	public void executeCloudSearch(String tableId,List<LatLonPoint> points, String filterField, long fieldValueMin,
			long fieldValueMax, int currentPage, int pageNum, String fieldName) {
		CloudSearch.SearchBound localBound;
		try {
			// The same range search as the city overload, but bounded by the polygon that points
			// describes.
			localBound = new CloudSearch.SearchBound(points);
			mQuery = new CloudSearch.Query(tableId, "", localBound);// 筛选参数
			mQuery.setPageSize(pageNum);
			mQuery.setPageNum(currentPage);// 搜索页码
			mQuery.addFilterNum(filterField, String.valueOf(fieldValueMin),
					String.valueOf(fieldValueMax));
			CloudSearch.Sortingrules sort = new CloudSearch.Sortingrules(fieldName, false);
			mQuery.setSortingrules(sort);
			mCloudSearch.searchCloudAsyn(mQuery);
		} catch (AMapException e) {
			MyLog.e(TAG,e.getMessage());
		}
	}
	
	public void executeCloudSearch(List<LatLonPoint> lst,String tableId,String filterParam, int pageNum) {
		// The polygon bound is built before the try, which compiles only because this constructor
		// declares no AMapException.
		CloudSearch.SearchBound localBound = new CloudSearch.SearchBound(lst);
		try {
			mQuery = new CloudSearch.Query(tableId, filterParam, localBound);// 筛选参数
			mQuery.setPageSize(pageNum);
			CloudSearch.Sortingrules sort = new CloudSearch.Sortingrules("_id",false);
			mQuery.setSortingrules(sort);
			mCloudSearch.searchCloudAsyn(mQuery);
		} catch (AMapException e) {
			MyLog.e(TAG,e.getMessage());
		}
	}
	
	/**
	 * Searches the polygon with a filter, page size, page number and sort field.
	 */
	public void executeCloudSearch(List<LatLonPoint> lst,String tableId,String filterParam, int pageNum,int currentPage,String fieldName) {
		final List<LatLonPoint> shape = lst;
		CloudSearch.SearchBound localBound = new CloudSearch.SearchBound(shape);
		try {
			mQuery = new CloudSearch.Query(tableId, filterParam, localBound);// 筛选参数
			mQuery.setPageSize(pageNum);
			mQuery.setPageNum(currentPage);// 搜索页码
			CloudSearch.Sortingrules sort = new CloudSearch.Sortingrules(fieldName,false);
			mQuery.setSortingrules(sort);
			mCloudSearch.searchCloudAsyn(mQuery);
		} catch (AMapException e) {
			MyLog.e(TAG,e.getMessage());
		}
	}
	
	/**
	 * Same as the previous overload, but no page number is set.
	 */
	public void executeCloudSearch(List<LatLonPoint> lst,String tableId,String filterParam, int pageNum,String fieldName) {
		CloudSearch.SearchBound localBound = new CloudSearch.SearchBound(lst);
		try {
			mQuery = new CloudSearch.Query(tableId, filterParam, localBound);// 筛选参数
			mQuery.setPageSize(pageNum);
			CloudSearch.Sortingrules sort = new CloudSearch.Sortingrules(fieldName,false);
			mQuery.setSortingrules(sort);
			mCloudSearch.searchCloudAsyn(mQuery);
		} catch (AMapException e) {
			MyLog.e(TAG,e.getMessage());
		}
	}

	/**
	 * Circular search of radius around the given latitude and longitude, sorted by _updatetime.
	 */
	public void searchAroundAsyn(String tableId,String filterParam, double latitude,
			double longitude, int radius, int currentPage, int pageNum) {
		LatLonPoint llp = new LatLonPoint(latitude, longitude);
		CloudSearch.SearchBound localBoundAround;
		try {
			localBoundAround = new CloudSearch.SearchBound(llp, radius);
			mQuery = new CloudSearch.Query(tableId, filterParam, localBoundAround);// 筛选参数
			mQuery.setPageSize(pageNum);
			mQuery.setPageNum(currentPage);// 搜索页码
			CloudSearch.Sortingrules sort = new CloudSearch.Sortingrules("_updatetime", false);
			mQuery.setSortingrules(sort);
			mCloudSearch.searchCloudAsyn(mQuery);// 异步搜索
		} catch (AMapException e) {
			MyLog.e(TAG,e.getMessage());
		}
	}

	/**
	 * Looks up tile rows nationwide: Zoom must equal the one-decimal zoom, and Column and Row must
	 * fall in the given ranges.
	 */
	public void searchCloudAsyn(String tableId, int rowMin, int tileColumnMin,
			int rowMax, int tileColumnMax, float zoom, int pageSize) {
		try {
			CloudSearch.SearchBound localBound = new CloudSearch.SearchBound("全国");
			mQuery = new CloudSearch.Query(tableId, "", localBound);
			mQuery.setPageSize(pageSize);
			String strZoom = df.format(zoom);//保留一小数位
			mQuery.addFilterString("Zoom", strZoom);
			mQuery.addFilterNum("Column",String.valueOf(tileColumnMin),String.valueOf(tileColumnMax));
			mQuery.addFilterNum("Row", String.valueOf(rowMin),String.valueOf(rowMax));
			CloudSearch.Sortingrules sort = new CloudSearch.Sortingrules("_id",false);
			mQuery.setSortingrules(sort);
			mCloudSearch.searchCloudAsyn(mQuery);
		} catch (AMapException e) {
			MyLog.e(TAG,e.getMessage());
		}
	}

	@Override
	public void onCloudSearched(CloudResult result, int rCode) {
		
		List<CloudDataModel> lst = new ArrayList<CloudDataModel>(); 
		try {
			MyLog.i(TAG, "Lbs返回Code为："+ rCode);
			// Items are read only when rCode is 0. Any other code still reaches the callback with
			// an empty list.
			if (rCode == 0) {
				if (result != null && result.getQuery() != null) {
					listCloudItem = result.getClouds();
					if (listCloudItem != null && listCloudItem.size()>0) {
						for (CloudItem cItem : listCloudItem) {
							CloudDataModel cdm = new CloudDataModel();
							LatLonPoint llp = cItem.getLatLonPoint();
							// Every marker built here is flagged large.
							cdm.setIsLargeMarker(true);
							cdm.setName(cItem.getTitle());
							cdm.setLatitude(llp.getLatitude());
							cdm.setLongitude(llp.getLongitude());
							cdm.setAddress(cItem.getSnippet());
							cdm.setDataTitle(cItem.getTitle());
						
							cdm.setCreateTime(cItem.getCreatetime());
							cdm.setDistance(cItem.getDistance());
							HashMap<String, String> customs = cItem.getCustomfield(); // 自定义字段的HashMap
							// Custom fields are copied only when present, so an absent key leaves
							// the model's default value.
							if(customs.containsKey("DataId"))
								cdm.setDataId(customs.get("DataId"));//数据id
							if(customs.containsKey("LastModifyTime"))
								cdm.setLastModifyTime(customs.get("LastModifyTime"));
							if(customs.containsKey("UserId"))
								cdm.setUserId(customs.get("UserId")); 
							if(customs.containsKey("CommentCount")) {
								String commentCount = customs.get("CommentCount"); // 评论数
								// An empty count parses as 0. A non-numeric value throws
								// NumberFormatException, which jumps to the catch.
								if(TextUtils.isEmpty(commentCount))
									commentCount = "0";
								cdm.setCommentCount(Integer.parseInt(commentCount));
							}
							if(customs.containsKey("PicFile_256"))
								cdm.setPicFile_256(customs.get("PicFile_256"));//缩略图
							if(customs.containsKey("PicFile_1024"))
								cdm.setPicFile_1024(customs.get("PicFile_1024"));//大图
							if(customs.containsKey("PicFile"))
								cdm.setPicFile(customs.get("PicFile"));
							if(customs.containsKey("UpCount")){
								String upCount = customs.get("UpCount"); // 顶数量
								if(TextUtils.isEmpty(upCount))
									upCount = "0";
								cdm.setUpCount(Integer.parseInt(upCount));
							}
							if(customs.containsKey("UserNickName"))
								cdm.setUserNickName(customs.get("UserNickName"));//用户昵称
							if(customs.containsKey("GridNumber"))
								cdm.setGridNumber(customs.get("GridNumber"));
							if(customs.containsKey("DataInfo"))
								cdm.setDataInfo(customs.get("DataInfo"));
							if(customs.containsKey("Zoom"))
								cdm.setZoom(customs.get("Zoom"));
							if(customs.containsKey("MarkerCount") ){
								String countStr = customs.get("MarkerCount");
								// An empty MarkerCount defaults to 1, unlike the other counts,
								// which default to 0.
								if(TextUtils.isEmpty(countStr))
									countStr = "1";
								cdm.setMarkerCount(Integer.parseInt(countStr));
							}
							long order;
							// The order key is Timestamp when present. Otherwise it is the parsed
							// date from LastModifyTime, or from createtime when that is empty, as
							// epoch milliseconds, and 0 when the date parses to null.
							if(customs.containsKey("Timestamp")) {
							   String ole = customs.get("Timestamp"); 
							   if(TextUtils.isEmpty(ole))
								   ole = "0";
							   order = Long.parseLong(ole);
							}else{
								String currentTime = TextUtils.isEmpty(cdm.getLastModifyTime())?cItem.getCreatetime():cdm.getLastModifyTime();
								Date dt = DateHelper.stringToDate(currentTime);
								order = dt!=null ? dt.getTime() : 0;
							}
							cdm.setOrder(order);
							if(customs.containsKey("Weighting")) {
								String weight = customs.get("Weighting");
								if(TextUtils.isEmpty(weight))
									weight = "0";
								cdm.setWeighting(Double.parseDouble(weight));//权重
							}
							//1:消息圈，其它为地标
							int momentType = 1;
							// MomentType defaults to 1 when missing or empty, which selects the
							// Moment marker type below.
							if(customs.containsKey("MomentType")){
								String momentTypeStr = customs.get("MomentType");
								if(!TextUtils.isEmpty(momentTypeStr)){
									momentType = Integer.parseInt(momentTypeStr);
								}
							}
							cdm.setMomentType(momentType);
							cdm.setMarkerType(momentType == 1?EnumMarkerType.Moment:EnumMarkerType.Landmark);
							// AuthStatus defaults to 1 and both corner-icon flags to 0 when they
							// are missing or empty.
							int auth = 1;
							if(customs.containsKey("AuthStatus")){
								String authStr = customs.get("AuthStatus");
								if(!TextUtils.isEmpty(authStr)){
									auth = Integer.parseInt(authStr);
								}
								
							}
							cdm.setAuthStatus(auth);
							//标注左上角图标标志
							int topLeftPicFlag = 0;
							if(customs.containsKey("MarkTopLeftPicFlag")){
								String topLeftPicFlagStr = customs.get("MarkTopLeftPicFlag");
								if(!TextUtils.isEmpty(topLeftPicFlagStr)){
									topLeftPicFlag = Integer.parseInt(topLeftPicFlagStr);
								}
							}
							cdm.setMarkTopLeftPicFlag(topLeftPicFlag);
							//标注右上角图标标志
							int topRightPicFlag = 0;
							if(customs.containsKey("MarkTopRightPicFlag")){
								String topRightPicFlagStr = customs.get("MarkTopRightPicFlag");
								if(!TextUtils.isEmpty(topRightPicFlagStr)){
									topRightPicFlag = Integer.parseInt(topRightPicFlagStr);
								}
							}
							cdm.setMarkTopRightPicFlag(topRightPicFlag);
							//标注左上角图标
							if(customs.containsKey("MarkTopLeftPicFile")){
								cdm.setMarkTopLeftPicFile(customs.get("MarkTopLeftPicFile"));
							}
							//标注右上角图标
							if(customs.containsKey("MarkTopRightPicFile")){
								cdm.setMarkTopRightPicFile(customs.get("MarkTopRightPicFile"));
							}
							lst.add(cdm);
						}
					}
				}
			}
			executeCallBack(lst);
		} catch (Exception ex) {
			executeCallBack(lst);
			MyLog.e(TAG,ex.getMessage());
		}finally{
			// The loading indicator is hidden after every result callback, whether it succeeded or
			// not.
			UIHelper.hideLoading();
		}
	}

	@Override
	public void onCloudItemDetailSearched(CloudItemDetail citemDetail, int rCode) {

	}

	/**
	 * Replaces the single listener, so later results go only to the new one.
	 */
	public void setListener(OnCloudSearchExListener _listener) {
		this.listener = _listener;
	}
}
