/*
 * Keeps the map view's building markers in step with the building list held by MyApplication, and
 * shows building details on tap. loadBuild refreshes the list and runs initMarker, which works
 * only above zoom 14. It adds markers for on-screen buildings, drops off-screen or changed ones
 * and keeps one marker size per building. hashMapMarker holds what is on the map, while MarkerPool
 * and pooledState keep rendered markers for reuse. onMarkerClick sends big-marker taps to
 * loadBuildDetails, which centres the camera, fetches the building and shows it in the dialog.
 */
package com.pellezo.me.mapbox;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.pellezo.database.dao.DbOperations;
import com.pellezo.database.domain.Build;
import com.pellezo.framework.utils.CommonHelper;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.SysEnums.EnumMarkerStatus;
import com.pellezo.me.common.SysEnums.EnumMarkerType;
import com.pellezo.me.common.SysEnums.EnumSolarEnergyStatus;
import com.pellezo.me.common.URLS;
import com.pellezo.me.mapbox.marker.BuildMarker;
import com.pellezo.me.mapbox.marker.MarkerCommon;
import com.pellezo.me.mapbox.marker.MarkerDataModel;
import com.pellezo.me.mapbox.marker.MarkerPool;
import com.pellezo.me.mapbox.marker.MarkerTagModel;
import com.pellezo.me.view.BuildDetailsView;
import com.pellezo.me.view.BuildDetailsView.OnBuildListener;
import com.pellezo.me.view.BuildMarkerView;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BuildHandle {
	private static final String TAG = BuildHandle.class.getSimpleName();
	private float defaultZoom;
	private List<Build> listBuild;
	/**
	 * Markers currently on the map, keyed "<icon status value>_<buildId>"; initMarker removes the
	 * other size's entry after adding one.
	 */
	private HashMap<String, BuildMarker> hashMapMarker = new HashMap<String, BuildMarker>();
	/**
	 * For each pool key, the "<isCollection>_<solarStatus>" text of the building when its marker
	 * was pooled, e.g. "true_2".
	 */
	private HashMap<String, String> pooledState = new HashMap<String, String>();
	Context mContext;
	private IconFactory mIconFactory;
	
	BuildDetailsView dialog ;
	
	public BuildHandle(Context context){
		this.mContext = context;
		initData();
	}
	/**
	 * The context is cast to Activity for the dialog, so any other context throws
	 * ClassCastException. Both dialog callbacks hand the changed building to
	 * MyApplication.modifyBuild.
	 */
	private void initData() {
		defaultZoom = Float.parseFloat(mContext.getResources().getString(R.string.default_zoom));
		mIconFactory = IconFactory.getInstance(mContext);
		loadBuild();
		
		dialog = new BuildDetailsView((Activity) mContext, new OnBuildListener() {
			
			@Override
			public void onJoinCollection(BuildDetailsView dialog, Build buidl) {
				MyApplication.modifyBuild(buidl);
			}
			
			@Override
			public void onCancelCollection(BuildDetailsView dialog, Build buidl) {
				MyApplication.modifyBuild(buidl);
			}
		});
		
		loadBuild();
	}
	
	private void initMarker(){
		try {
			if(MyApplication.mMapView == null) return;
			float zoom = MyApplication.mMapView.getCameraPosition().zoom;
			// At zoom 14 or below the pass returns and existing markers stay in place; only
			// clearMarker removes them all.
			if(zoom <= 14) return;
				
			for(Build b : listBuild){
				EnumMarkerStatus markerStatus = EnumMarkerStatus.SmallIcon;
				int resIcon = R.mipmap.ic_normal_small;
			
				// A coordinate string that is not a number throws here, and the outer catch ends
				// the pass for every remaining building.
				double dLon = Double.parseDouble(b.getLongitude());
				double dLat = Double.parseDouble(b.getLatitude());
				LatLng l1 = new LatLng(dLat, dLon);
				LatLng l2 = MapHandle.decrypt(l1);
				// Markers sit at the MapHandle.decrypt result shifted by +0.00185 latitude and
				// -0.00463 longitude; loadBuildDetails and goHs apply the same shift.
				LatLng l = new LatLng(l2.getLatitude() + 0.00185, l2.getLongitude() + -0.00463);
				PointF p = MyApplication.mMapView.toScreenLocation(l);
				// Despite the names, top holds screen x and left holds screen y; below they are
				// checked against the view's width and height.
				float top = p.x;
				float left = p.y;
				
				if(b.getIsCollection() || zoom >= defaultZoom) {
					markerStatus = EnumMarkerStatus.BigIcon;
					resIcon = R.mipmap.ic_normal;
				}
				
				// The key pairs icon size with build id, so a building that changes size gets a
				// new key. Its old marker is removed after the new one is added.
				String key = MessageFormat.format("{0}_{1}",markerStatus.getValue(), b.getBuildId());
	
				// 不在屏幕范围内
				if (top < 0 || top > MyApplication.mMapView.getWidth()
						|| left < 0 || left > MyApplication.mMapView.getHeight()) {
					// 判断marker中是否包含
					if (hashMapMarker.containsKey(key)) { // 包含
						BuildMarker m = hashMapMarker.get(key);
						Marker m1 = m.getMarker();
						m1.remove();
						MyApplication.mMapView.removeMarker(m1);
						hashMapMarker.remove(key);
					}
					continue;
				}
				
				if (hashMapMarker.containsKey(key)) {// 包含
					BuildMarker m = hashMapMarker.get(key);
					Build b2 =  (Build) m.getData();
					Marker m1 = m.getMarker();						
					
					// If collection flag, solar status and size are all unchanged, the marker
					// stays. Otherwise it is removed and this pass adds nothing, so its
					// replacement appears on the next initMarker pass.
					if(b2.getIsCollection() == b.getIsCollection() &&
							b2.getSolarEnergyStatus() == b.getSolarEnergyStatus() &&
							m.getMarkerStatus() == markerStatus) 
						continue;
					
					MyApplication.mMapView.removeMarker(m1);
					m1.remove();
					hashMapMarker.remove(key);
					continue;
				}

				MarkerOptions mo = new MarkerOptions();

				// A pooled entry is reused only while its collection flag and solar status still
				// match. It then keeps the earlier marker's position, icon and snippet without
				// re-rendering.
				Object o = MarkerPool.getMarker(key);
				String state = b.getIsCollection() + "_" + b.getSolarEnergyStatus();
				BuildMarkerView buildMarker = null;
				if(o != null && state.equals(pooledState.get(key))){
					MarkerDataModel cm = (MarkerDataModel) o;
					Marker m2 = cm.getMarker();										
					mo.position(m2.getPosition());
					mo.icon(m2.getIcon());
					mo.snippet(m2.getSnippet());
					buildMarker = (BuildMarkerView) cm.getObject();
				}else{
					buildMarker = new BuildMarkerView(mContext);
					// Fit uses the size icon, switching to the normal icon with a name label when
					// collected. Fault and NotSuitable use their own icons and always get a label.
					// Other statuses get no icon set here. At or above the default zoom every
					// marker is labelled.
					int seStatus = b.getSolarEnergyStatus();
					if(seStatus ==  EnumSolarEnergyStatus.Fit.getValue()){
						buildMarker.setMarkerIcon(resIcon);
						if(b.getIsCollection()){
							buildMarker.setMarkerIcon(R.mipmap.ic_normal);
							buildMarker.setMarkerLabel(b.getBuildName());
						}
					}
					if(seStatus ==  EnumSolarEnergyStatus.Fault.getValue()){
						buildMarker.setMarkerIcon(R.mipmap.ic_malfunction);
						buildMarker.setMarkerLabel(b.getBuildName());
					}
					if(seStatus ==  EnumSolarEnergyStatus.NotSuitable.getValue()){
						buildMarker.setMarkerIcon(R.mipmap.ic_cold);
						buildMarker.setMarkerLabel(b.getBuildName());
					}
					if(zoom >= defaultZoom)
						buildMarker.setMarkerLabel(b.getBuildName());
					// The configured view is drawn to a bitmap for the icon. The snippet carries
					// the encoded type, build id and status that onMarkerClick decodes.
					Icon icon = mIconFactory.fromBitmap(CommonHelper.getViewBitmap(buildMarker));
					
					MarkerTagModel mm = new MarkerTagModel(EnumMarkerType.Build, b.getBuildId(), markerStatus.getValue());
					String markerTag = MarkerCommon.buildMarkerTag(mm);
					mo.position(l);
					mo.icon(icon);  			
					mo.snippet(markerTag);
				}
				
				Marker m = MyApplication.mMapView.addMarker(mo);
				BuildMarker buildMarkerModel = new BuildMarker(key, b, m, markerStatus, buildMarker, null);
				hashMapMarker.put(key, buildMarkerModel); // 加入hashMap中
				
				// If key is the big key, key2 becomes the small one, so the other size's marker
				// for this building is removed and only the new one remains.
				String key1 = MessageFormat.format("{0}_{1}",EnumMarkerStatus.SmallIcon.getValue(), b.getBuildId());
				String key2 = MessageFormat.format("{0}_{1}",EnumMarkerStatus.BigIcon.getValue(), b.getBuildId());
				if(key2.equals(key))
					key2 = key1;
				if (hashMapMarker.containsKey(key2)) {// 包含
					BuildMarker m1 = hashMapMarker.get(key2);
					Marker mm1 = m1.getMarker();
					mm1.remove();
					MyApplication.mMapView.removeMarker(mm1);
					hashMapMarker.remove(key2);
				}
				// Pooling the new marker with its current state lets a later pass re-add it
				// without rendering.
				MarkerPool.setMarker(key, 
						new MarkerDataModel(m, buildMarker));
				pooledState.put(key, state);
			}

		} catch (Exception e) {
		}
	}
	
	/**
	 * Expects the building in the local database with numeric coordinates; failures throw to the
	 * caller. The camera moves before the request. The dialog is filled from the server's copy,
	 * which is also stored through MyApplication.modifyBuild.
	 */
	public void loadBuildDetails(String buildId){
		Build b = DbOperations.getBuild(buildId);
		double dLon = Double.parseDouble(b.getLongitude());
		double dLat = Double.parseDouble(b.getLatitude());
		LatLng l1 = new LatLng(dLat, dLon);
		LatLng l2 = MapHandle.decrypt(l1);
		LatLng l3 = new LatLng(l2.getLatitude() + 0.00185, l2.getLongitude() + -0.00463);
		location(l3);
		 
		String url = MessageFormat.format("{0}/{1}", URLS.BUILD_GET_DETAILS, buildId);
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		RequestParams params = MyApplication.getParams_2();
		http.send(HttpMethod.GET, url, params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// The loading indicator shown in onStart is hidden on both outcomes. A reply that
				// Build.parse cannot read is reported as a network problem.
				UIHelper.hideLoading();
				Build b = Build.parse(response.result);
				
				if(b == null){
					UIHelper.toastMessage(mContext, mContext.getResources().getString(R.string.network_anomaly));
				}else{
					if(dialog.isShowing())
						dialog.dismiss();
					dialog.setBuildData(b);
					dialog.show();
					MyApplication.modifyBuild(b);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				UIHelper.hideLoading();
				UIHelper.toastMessage(mContext, R.string.network_anomaly);
			}
			
			@Override
			public void onStart() {
				super.onStart();
				UIHelper.showLoading(mContext, "正在加载数据，请稍等...");
			}
		});
	}
	
	/**
	 * Never zooms out: with a default of 16, a current zoom of 12 becomes 16 while 18 stays 18.
	 * Bearing and tilt reset to 0 over one second.
	 */
	private void location(LatLng target){	
		float zoom = MyApplication.mMapView.getCameraPosition().zoom;
		if(zoom < defaultZoom)
			zoom = defaultZoom;
		
		CameraUpdate cameraUpdate = CameraUpdateFactory
				.newCameraPosition(new CameraPosition.Builder()
						.target(new LatLng(target))
						.zoom(zoom)
						.bearing(0)
						.tilt(0)
						.build());
		
		MyApplication.mMapView.animateCamera(cameraUpdate, 1000, null);
	}
	
	/**
	 * Removes every tracked marker and empties hashMapMarker, but leaves MarkerPool and
	 * pooledState, so later passes can still reuse pooled markers.
	 */
	public void clearMarker(){
		try {
			Iterator<Map.Entry<String, BuildMarker>> it = hashMapMarker.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, BuildMarker> entry = it.next();
				entry.getKey().toString();
				BuildMarker spm = entry.getValue();
				if (spm != null) {
					Marker m = spm.getMarker();
					m.remove();
					MyApplication.mMapView.removeMarker(m);
				}
			}
			hashMapMarker.clear();
		} catch (Exception e) {
			MyLog.e(TAG, e.getMessage());
		}
	}
	
	public void goHs(){
		float zoom = MyApplication.mMapView.getCameraPosition().zoom;
		if(zoom < defaultZoom)
			zoom = defaultZoom;
		
		// Like location, but the target is the hs_latitude/hs_longitude resource point after the
		// same decrypt and shift used for markers, animated over two seconds.
		double dLat = Double.parseDouble(mContext.getResources().getString(R.string.hs_latitude));
		double dLon = Double.parseDouble(mContext.getResources().getString(R.string.hs_longitude));
		LatLng l1 = new LatLng(dLat, dLon);
		LatLng l2 = MapHandle.decrypt(l1);
		LatLng l = new LatLng(l2.getLatitude() + 0.00185, l2.getLongitude() + -0.00463);

		CameraUpdate cameraUpdate = CameraUpdateFactory
				.newCameraPosition(new CameraPosition.Builder()
						.target(l)
						.zoom(zoom)
						.bearing(0)
						.tilt(0)
						.build());
	
		MyApplication.mMapView.animateCamera(cameraUpdate, 2000, null);
		
		
	}
	public void loadBuild() {
		// Serializes loadBuild callers, so two refresh passes never interleave on hashMapMarker
		// and the pools.
		synchronized (this) {
			
			List<Build> list = MyApplication.getAllBuild();	
				
			listBuild = list;
			initMarker();
		}
	}
	
	public void onMarkerClick(Marker marker){
		try {
			MarkerTagModel markerData = MarkerCommon.getMarkerData(marker);
			if(markerData == null) return;
			// The tag's object holds the icon status value as text. Small-icon taps are ignored,
			// and tags that do not decode return early.
			String status = markerData.getObject().toString();
			if(Integer.parseInt(status) != EnumMarkerStatus.SmallIcon.getValue()){
				String buildId = markerData.getBusinessId();
				loadBuildDetails(buildId);
			}
		} catch (Exception e) {
			MyLog.i(TAG, e.getMessage());
		}
	}
}
