/*
 * Keeps the current user's builds loaded from the application cache and tracks the map markers
 * drawn for them, keyed by string, so they can be removed together. initData reads the default
 * zoom, loads the builds and creates a details dialog. Both of the dialog's collect callbacks
 * write the build back through MyApplication.modifyBuild. clearMarker removes every tracked marker
 * from the map, then empties the map of entries.
 */
package com.pellezo.me.business;

import android.app.Activity;

import com.pellezo.database.domain.Build;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.me.R;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.map.MarkerModel;
import com.pellezo.me.view.BuildDetailsView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BuildHandle {
	private final static String TAG = BuildHandle.class.getSimpleName();
	private Activity mContext;
	private float defaultZoom;
	/** 缓存当前地区的足迹 */
	private List<Build> listBuild;
	/** 缓存当前地区的足迹标注*/
	private HashMap<String, MarkerModel> hashMapMarker = new HashMap<String, MarkerModel>();	
	/** 足迹详情对话框 */
	private BuildDetailsView dialog;
	
	private void initData(){
		// default_zoom is stored as a string resource, so parseFloat throws NumberFormatException
		// if it is not a valid number.
		defaultZoom = Float.parseFloat(mContext.getResources().getString(R.string.default_zoom));
		//加载当前用户的足迹
		loadBuild();
		//实例化足迹收藏或取消收藏对话框
		dialog = new BuildDetailsView(mContext,new BuildDetailsView.OnBuildListener() {

			@Override
			public void onJoinCollection(BuildDetailsView obj, Build build) {
				// Joining and cancelling persist the same way; whatever state the dialog left on
				// the build is what gets saved.
				MyApplication.modifyBuild(build);
			}

			@Override
			public void onCancelCollection(BuildDetailsView obj, Build build) {
				MyApplication.modifyBuild(build);
			}
		});
	}
	
	/**
	 * 本地加载
	 * */        
 
	public void loadBuild() {
		listBuild = MyApplication.getAllBuild();
		initMarker();
	}
	
	public void initMarker(){
		
	}
	
	public void clearMarker() {
		try{
			// 去除上一次的内容
			Iterator<Map.Entry<String, MarkerModel>> iter = hashMapMarker.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String key = entry.getKey().toString();
				MarkerModel markerModel = (MarkerModel) entry.getValue();
				// Null entries are skipped, so one missing marker does not stop removal of the
				// rest.
				if(markerModel != null)
					markerModel.getMarker().remove();
			}
			// Reached only after every marker has been removed; an exception part way skips the
			// clear, leaving the entries in place, and is only logged.
			hashMapMarker.clear();		
		}catch(Exception ex){
			MyLog.e(TAG, ex.getMessage());
		}

	}

}
