/*
 * Opens the landmark details screen, either directly from a landmark id or from an Intent. The
 * Intent carries a chat rich-content message whose extra JSON holds the id. Any failure while
 * unpacking the Intent is logged, and no screen is opened.
 */
package com.pellezo.me.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mapbox.mapboxsdk.views.MapView;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.activity.LandmarkDetailsActivity;

import io.rong.message.RichContentMessage;

/**
 * 锚点数据操作
 * */
public class LandmarkHandle{
    
	private final static String TAG = LandmarkHandle.class.getSimpleName();
	
	private Context mContext;	
	protected Handler mHandler;	
	private MapView mMapView;

	public LandmarkHandle(Context mContext, MapView mMapView){
		this.mContext = mContext;
		this.mMapView = mMapView;
		initData();
	}
	
	private void initData(){

	}
	
	public void showLandmarkDetails(Intent intent){
		try{
			// Expects a RichContentMessage parcelable under rong_cloud_data; a missing extra or a
			// wrong type throws and falls into the catch below.
			RichContentMessage message = (RichContentMessage) intent.getExtras()
					.getParcelable("rong_cloud_data");
			String extra = message.getExtra();
			JSONObject jsonMessage = JSON.parseObject(extra);
			// The id is the Data field of the extra JSON: {"Data":"17"} yields "17", while a
			// missing field yields null.
			String landmarkId = jsonMessage.getString("Data");
			
			showLandmarkDetails(landmarkId);			
		}catch(Exception ex){
			MyLog.e(TAG,ex.getMessage());
		}
	}
	
	/**
	 * 显示锚点详情
	 * */
	public void showLandmarkDetails(String landmarkId){
		Bundle bundle = new Bundle();
		// The id is passed under the key landmark_id; a null id from the JSON is passed on
		// unchanged.
		bundle.putString("landmark_id", landmarkId);
		UIHelper.startActivity(mContext, LandmarkDetailsActivity.class, bundle);
	}
}
