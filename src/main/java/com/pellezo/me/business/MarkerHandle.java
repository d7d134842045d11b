/*
 * Coordinates map markers for the current view across three collaborators. A cloud search queries
 * a table for the visible bounds, an API fetches markers for one grid number, and a MarkerCache
 * reports markers to add, change or remove through callbacks. init must run before use: it builds
 * all three, gives the marker cache mGeographyGrid and the grid cache, and registers this object
 * as listener on each. Results from onSuccess are stored in the grid cache, and markers are routed
 * by data type, 1 to mMoment and 2 to mLandmark.
 */
package com.pellezo.me.business;

import android.content.Context;
import android.content.Intent;

import com.pellezo.framework.model.GeographyModel;
import com.pellezo.framework.model.GridMarkerModel;
import com.pellezo.framework.utils.CloudSearchEx;
import com.pellezo.framework.utils.GeographyGrid;
import com.pellezo.framework.utils.GeographyGridCache;
import com.pellezo.framework.utils.MarkerCache;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.ThreadPool;
import com.pellezo.me.R;
import com.pellezo.me.map.CloudDataModel;
import com.pellezo.me.map.api.API;

import java.util.List;

/**
 * 标注操作
 * */
public class MarkerHandle implements MarkerCache.OnCacheMarkerListener,API.OnApiListener,CloudSearchEx.OnCloudSearchExListener {
    
	private final static String TAG = MarkerHandle.class.getSimpleName();
	
	private Context mContext;	
	private Moment mMoment;
	private Landmark mLandmark;	
	private BuildHandle mBuildHandle;
	/** 网格操作接口 */
	private API mApi;
	/** 1置换操作接口 */
	private MarkerCache mMarkerCache;
	/** 2存储操作接口 */
	private GeographyGridCache mGeographyGridCache;
	/** 3获取地图标注操作接口*/
	private CloudSearchEx mCloudSearchEx;
	private String tableId;
	private GeographyGrid mGeographyGrid;
	
	private void init(){
		mApi = new API(mContext);
		tableId = mContext.getResources().getString(R.string.amap_lbs_marker_table_id);
		mCloudSearchEx = new CloudSearchEx(mContext);
		mGeographyGridCache = new GeographyGridCache();
		// The marker cache shares the same grid cache instance that onSuccess fills.
		mMarkerCache = new MarkerCache(mGeographyGrid,mGeographyGridCache);
		mApi.setListener(this);
		mMarkerCache.setListener(this);
		mCloudSearchEx.setListener(this);
	}
	
	public void loadMarker() {
		float zoom = mGeographyGrid.getZoom();
		// Zoom 7.5 or below clears build, temporary and all markers of both kinds and runs no
		// query; above it, the visible bounds are searched. So zoom 7.5 clears, and zoom 8
		// searches.
		if(zoom <= 7.5){
			//清除建筑物标注
			mBuildHandle.clearMarker();
			//清除暂时标注
			mMoment.clearTempMarker();
			mLandmark.clearTempMarker();
			//清除所有壁纸标注
			mMoment.clearAllMarker();
			mLandmark.clearAllMarker();
		}
		else{
			clearCityMarker();
			//获取当前地理区域对象
			GeographyModel geography = mGeographyGrid.getGeographyGrid();
			// Argument order is minimum latitude, minimum longitude, maximum latitude, maximum
			// longitude, then the grid zoom and 100.
			mCloudSearchEx.searchCloudAsyn(tableId, geography.getMinLat(), geography.getMinLon(), 
					geography.getMaxLat(), geography.getMaxLon(), geography
					.getZoom(), 100);
		}
	}
	
	/**
	 * 获取指定移动网格标注
	 * */
	public void getGridMarker(final String gridNumber){
		// The fetch is started from a pool thread, so its results can come back off the calling
		// thread.
		ThreadPool.getThreadPool().addTask(new Runnable() {

			@Override
			public void run() {
				mApi.searchCloudAsyn("GridNumber", gridNumber, 5);	
			}
		});
	}

	/**{@inheritDoc}*/        
 
	@Override
	public void onSuccess(List<CloudDataModel> listCloudData) {
		// Locks on this handler so concurrent result batches enter the grid cache one at a time;
		// an empty batch is logged but not stored, and a null list throws on size().
		synchronized (this) {			
			MyLog.i(TAG,"返回总记录数：" + listCloudData.size());
			if(listCloudData.size() != 0)
				//添加网格标注缓存
				mGeographyGridCache.addGridMarker(listCloudData);
		}
	}

	/**{@inheritDoc}*/        
 
	@Override
	public void add(List<GridMarkerModel> listMarker) {
		// Each marker is handled one at a time; the logged count is the full batch size, including
		// null entries that addMarker skips.
		for(GridMarkerModel item : listMarker){
			//添加网格标注
			addMarker(item);
		}
		MyLog.i(TAG,"通知地图添加新标注 " + listMarker.size());
	}
	
	/**{@inheritDoc}*/
	
	@Override
	public void change(List<GridMarkerModel> listMarker) {
		for(GridMarkerModel item : listMarker){
			//更改网格标注
			changeMarker(item);
		}
		MyLog.i(TAG,"通知地图添加标注需更新 " + listMarker.size());
	}

	/**{@inheritDoc}*/        
 
	@Override
	public void remove(List<GridMarkerModel> listMarker) {
		for(GridMarkerModel item : listMarker){
			//移除网格标注
			removeMarker(item);
		}
		MyLog.i(TAG,"通知地图需移除标注 " + listMarker.size());
	}
	
	/**{@inheritDoc}*/        
	 
	@Override
	public void clearSmallMarker() {
		// Clears only small and temporary markers of both kinds; other markers stay on the map.
		MyLog.i(TAG,"当前地图级别从其它级别缩放为19级，执行清除地图小标注操作");
		//如果缩放至城市级别,就需要清除小标注物
		mMoment.clearSmallMarker();
		mLandmark.clearSmallMarker();
		//清除临时标注
		mMoment.clearTempMarker();
		mLandmark.clearTempMarker();
	}
	
	/**
	 * 添加标注
	 * */
	private void addMarker(GridMarkerModel gridMarker){
		if(gridMarker != null){
			String dataId = gridMarker.getDataId();
			int dataType = gridMarker.getDataType();
			switch(dataType){
			case 1:
				
				break;
			}
		}
	}
	
	/**
	 * 更改标注
	 * */
	private void changeMarker(GridMarkerModel gridMarker){
		if(gridMarker != null){
			String dataId = gridMarker.getDataId();
			int dataType = gridMarker.getDataType();
			switch(dataType){
			case 1:
				
				break;
			}
		}
	}
	
	/**
	 * 移除标注
	 * */
	private void removeMarker(GridMarkerModel gridMarker){
		if(gridMarker != null){
			String dataId = gridMarker.getDataId();
			int dataType = gridMarker.getDataType();
			// Type 1 goes to mMoment and type 2 to mLandmark; any other type, like a null marker,
			// is ignored.
			switch(dataType){
			case 1:
				mMoment.removeMarker(gridMarker);
				break;
			case 2:
				mLandmark.removeMarker(gridMarker);
				break;
			}
		}
	}
	
	/**
	 * 清除标注
	 * */
	private void clearMarker(){
	}
	
	/**
	 * 显示市级别标注
	 * */
	private void showCityMarker(){		
		
	}
	
	/**
	 * 显示国家级别标注
	 * */
	private void showCountryMarker(){

	}
	
	/**
	 * 清除市一级图标
	 * */
	private void clearCityMarker(){
	
	}
	
	/*发布成功回调*/
	public void releaseSuccess(Intent intent){
		try{
			// Key selects the target: 1 routes to mMoment and 2 to mLandmark. A missing Key
			// defaults to 0 and nothing happens. Exceptions from either handler are logged, not
			// rethrown.
			int key = intent.getIntExtra("Key", 0);
			switch(key){
			case 1:
				mMoment.releaseSuccess(intent);
				break;
			case 2:
				mLandmark.releaseSuccess(intent);
				break;
			}			
		}catch(Exception ex){
			MyLog.e(TAG,ex.getMessage());
		}
	}
}
