/*
 * Places moment markers on the map view held in MyApplication.mMapView and keeps track of them.
 * Grid adds happen in two steps. First, addGridMarker and addGridMarkers render a MomentMarkerView
 * into an icon, build MarkerOptions and send a MarkerMessage to this object's own Handler. Later,
 * handleMessage adds the marker and files it in markers or, during a batch, in batchMarkers. A
 * large marker whose photo is not in the image cache is added with a plain icon and swapped by
 * MarkerIconLoadCallback once the photo downloads. Newly released moments go straight onto the map
 * and into momentMarkers, which refreshMarker and updateMarker clear.
 */
package com.pellezo.me.marker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.framework.model.GridMarkerModel;
import com.pellezo.framework.rtree.CloudIndexHelper;
import com.pellezo.framework.utils.CommonHelper;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.common.Common;
import com.pellezo.me.common.ImageLoaderEx;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.SysEnums;
import com.pellezo.me.common.URLS;
import com.pellezo.me.domain.MomentModel;
import com.pellezo.me.map.CloudDataModel;
import com.pellezo.me.map.MarkerModel;
import com.pellezo.me.mapbox.MarkerAnimation;
import com.pellezo.me.mapbox.marker.MarkerCommon;
import com.pellezo.me.mapbox.marker.MarkerDataModel;
import com.pellezo.me.mapbox.marker.MarkerPool;
import com.pellezo.me.mapbox.marker.MarkerTagModel;
import com.pellezo.me.view.MomentDetailsView;
import com.pellezo.me.view.MomentMarkerView;
import com.pellezo.me.view.RewardDialog;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MomentMarkerManager implements Handler.Callback {

	Context context;
	/**
	 * Shared with MarkerIconLoadCallback, which builds the replacement icon with it.
	 */
	IconFactory iconFactory;

	/**
	 * Created in initViews with this object as callback, so every queued add ends in handleMessage
	 * on the looper of the thread that built the manager.
	 */
	public Handler handler;

	/**
	 * The Message.what value for an add; handleMessage acts only on case 1.
	 */
	private final int mode = 1;
	/**
	 * Joined into a marker photo URL: photoDir is formatted with the user id, then apiUrl, that
	 * directory, a slash, picFile and markerPicSuffix are concatenated.
	 */
	private String apiUrl, photoDir, markerPicSuffix;

	/**
	 * Shared with MomentDetailsCallback, which fills and shows it when a details request succeeds.
	 */
	MomentDetailsView detailsView;
	/**
	 * Only handleMessage fills it, and only while batchLoading is true; only clearAllMarkers
	 * empties it.
	 */
	private ConcurrentHashMap<String, MarkerDataModel> batchMarkers;
	/**
	 * Markers of newly released moments from addMomentMarker; clearMomentMarkers removes them from
	 * the map and empties it.
	 */
	private ConcurrentHashMap<String, MarkerDataModel> momentMarkers;
	/**
	 * Markers added outside a batch, keyed by data id; both callbacks read and change it, as do
	 * updateMarker, removeMarker and removeSmallMarkers, and addGridMarker checks it to skip
	 * duplicates.
	 */
	ConcurrentHashMap<String, MarkerDataModel> markers = new ConcurrentHashMap<String, MarkerDataModel>();

	private static final String TAG = MomentMarkerManager.class.getSimpleName();

	/**
	 * Set by onMarkerClicked to the tapped marker's model.
	 */
	private GridMarkerModel selectedMarker;

	/**
	 * addGridMarkers sets this to true until its batch is added. While it is true, handleMessage
	 * files markers in batchMarkers and skips the pool, and MarkerIconLoadCallback skips its
	 * bookkeeping.
	 */
	boolean batchLoading = false;

	/**
	 * Needs a thread with a Looper, since initViews creates the Handler there and reads string
	 * resources through context.
	 */
	public MomentMarkerManager(Context context) {
		this.context = context;
		initViews();
	}

	private void requestMomentDetails(String markerId) {
		// For a data id "42" this requests URLS.MOMENT_GET_DETAILS followed by "/42"; the callback
		// gets the id so it can drop the marker if the moment is gone.
		String url = MessageFormat.format("{0}/{1}", URLS.MOMENT_GET_DETAILS, markerId);
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		RequestParams params = MyApplication.getParams_2();
		http.send(HttpRequest.HttpMethod.GET, url, params, new MomentDetailsCallback(this, markerId));
	}

	private void loadMarkerIcon(final String filePath, final MarkerModel markerModel) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The load is asynchronous; MarkerIconLoadCallback replaces the marker only after the
		// photo arrives.
		imageLoader.loadImage(filePath, ImageLoaderEx.getDisplayImageOptions(), new MarkerIconLoadCallback(this, markerModel));
	}

	private void clearMarkerMap(ConcurrentHashMap<String, MarkerDataModel> markerMap) {
		// Removes each tracked marker from the map, then empties the map; an exception is logged
		// and ends the pass before clear runs.
		try {
			Set<Entry<String, MarkerDataModel>> entrySet = markerMap.entrySet();
			MarkerDataModel markerDataModel;
			Marker marker;
			for (Entry<String, MarkerDataModel> entry : entrySet) {
				markerDataModel = entry.getValue();
				if (markerDataModel != null) {
					marker = ((MarkerDataModel) markerDataModel).getMarker();
					marker.remove();
					MyApplication.mMapView.removeMarker(marker);
				}
			}
			markerMap.clear();
		} catch (Exception ex) {
			MyLog.e(TAG, ex.getMessage());
		}
	}

	/**
	 * Package-private so MarkerIconLoadCallback can draw a fresh view for the downloaded photo.
	 */
	final MomentMarkerView createMomentView(GridMarkerModel model) {
		return new MomentMarkerView(context, model);
	}

	/**
	 * The API base URL comes from shared preferences; the photo directory and suffix come from
	 * string resources.
	 */
	private void initViews() {

		this.photoDir = context.getResources().getString(R.string.moment_photo_dir);
		this.markerPicSuffix = context.getResources().getString(R.string.marker_pic_suffix);

		this.handler = new Handler(this);
		this.apiUrl = SharedHelper.getString("PARAM_API_URL");

		this.detailsView = new MomentDetailsView(context);
		this.momentMarkers = new ConcurrentHashMap<String, MarkerDataModel>();
		this.batchMarkers = new ConcurrentHashMap<String, MarkerDataModel>();

		this.iconFactory = IconFactory.getInstance(this.context);
	}

	/**
	 * 添加动态标注
	 * 
	 * @param model
	 */
	final void addGridMarker(GridMarkerModel model) {
		// A tracked marker of the same size makes this a no-op; one whose size changed loses its
		// entry here and is filed again when handleMessage runs.
		String gridMarkerId = model.getDataId();
		MarkerDataModel existModel = markers.get(gridMarkerId);

		if (existModel != null) {
			GridMarkerModel gridModel = (GridMarkerModel) existModel.getObject();
			if (gridModel.getIsLargeMarker() == model.getIsLargeMarker()) {
				return;
			} else {
				markers.remove(gridMarkerId);
			}
		}

		boolean isLargeMarker = model.getIsLargeMarker();

		MarkerOptions options = new MarkerOptions();
		// The pool key is the data id plus the size, so id "42" as a large marker gives "42_true".
		// A hit uses the pooled entry's object as the MarkerOptions, without setting a view,
		// bitmap or URL on the message.
		MarkerDataModel markerDataModel = MarkerPool.getMarker(MessageFormat.format("{0}_{1}", model.getDataId(), isLargeMarker));

		Message message = Message.obtain();
		message.what = mode;
		MarkerMessage markerMessage = new MarkerMessage(this);

		LatLng latlng = new LatLng(model.getLatitude(), model.getLongitude());

		markerMessage.setModel(model);

		MomentMarkerView view = createMomentView(model);

		if (markerDataModel != null) {
			markerMessage.setOptions((MarkerOptions) markerDataModel.getObject());
			markerMessage.setMarkerData(markerDataModel);
		} else {
			// Pool miss: a fresh icon is rendered, and the message carries the bitmap, view and
			// photo URL to handleMessage.
			MarkerDataModel markerData = new MarkerDataModel();
			options.position(latlng);

			String realFilePath = null;
			Bitmap bitmap = null;

			// Only large markers show a photo; a cached one is drawn into the view now, otherwise
			// bitmap stays null and handleMessage starts a download.
			if (isLargeMarker) {
				String userphotoDir = MessageFormat.format(this.photoDir, model.getUserId());
				realFilePath = MessageFormat.format("{0}{1}/{2}", this.apiUrl, userphotoDir, model.getPicFile() + markerPicSuffix);
				bitmap = ImageLoaderEx.getBitmapByCache(realFilePath);

				if (bitmap != null && model.getIsLargeMarker()) {
					view.setMarkerIcon(bitmap);
				}
			}

			Bitmap markerViewBitmap = CommonHelper.getViewBitmap(view);
			Icon icon = iconFactory.fromBitmap(markerViewBitmap);
			
			MarkerTagModel tagModel = new MarkerTagModel(model.getMarkerType(), model.getDataId(), model);
			String markerTag = MarkerCommon.buildMarkerTag(tagModel);

			options.icon(icon);
			options.snippet(markerTag);

			markerMessage.setOptions(options);
			markerMessage.setBitmap(bitmap);
			markerMessage.setView(view);
			markerMessage.setMarkerData(markerData);
			markerMessage.setPicUrl(realFilePath);
		}

		message.obj = markerMessage;

		// Large markers start a MarkerAnimation at the point and are added 230 ms later; small
		// ones are queued with no delay.
		final long delay = isLargeMarker ? 230 : 0;

		if (isLargeMarker) {
			MarkerAnimation markerAnimation = new MarkerAnimation(context);
			markerAnimation.executeAnimation(latlng, view);
		}

		if (this.handler != null) {
			this.handler.sendMessageDelayed(message, delay);
		}
	}

	/**
	 * 移除小点标注
	 * 
	 */
	public void removeSmallMarkers() {

		// ConcurrentHashMap iterators allow removal during the loop, so entries can be dropped
		// while iterating.
		Set<Entry<String, MarkerDataModel>> entrySet = markers.entrySet();
		MarkerDataModel markerModel;
		GridMarkerModel gridModel;

		for (Entry<String, MarkerDataModel> entry : entrySet) {

			String key = entry.getKey().toString();
			markerModel = entry.getValue();
			gridModel = (GridMarkerModel) markerModel.getObject();

			// Small markers are taken off the map and out of markers; large ones stay.
			if (gridModel != null && !gridModel.getIsLargeMarker()) {
				markerModel.getMarker().remove();
				markers.remove(key);
			}
		}
	}

	/**
	 * 动态发布成功
	 * 
	 * @param intent
	 */
	public void onMomentReleased(Intent intent) {
		// The released moment arrives as a JSON string extra; a null parse result ends the method.
		String modelStr = intent.getStringExtra("moment_release");
		MomentModel model = JSON.parseObject(modelStr, MomentModel.class);

		if (model != null) {

			// A reward dialog is shown, and the moment is put on the map at once through
			// addMomentMarker.
			RewardDialog dialog = new RewardDialog(this.context, RewardDialog.EnumBusinessType.ReleaseSuccess, model);
			dialog.show();

			addMomentMarker(model);
		}
	}

	/**
	 * 单击标注点
	 * 
	 * @param marker
	 */
	public void onMarkerClicked(Marker marker) {
		// Any failure here, such as a marker without readable data, only hides the loading
		// indicator; small markers open nothing.
		try {
			selectedMarker = (GridMarkerModel) Common.toClass(MarkerCommon.getMarkerData(marker).getObject(), GridMarkerModel.class);
			if (selectedMarker.getIsLargeMarker()) {
				requestMomentDetails(selectedMarker.getDataId());
			}
		} catch (Exception e) {
			UIHelper.hideLoading();
		}
	}

	/**
	 * 更新标注
	 * 
	 * @param model
	 */
	public synchronized void refreshMarker(GridMarkerModel model) {
		// Released moment markers are cleared first, even when the model is off-screen and nothing
		// gets re-added.
		clearMomentMarkers();
		// Multiplication binds after %, so a non-negative random number gives 0, 100, 200 or 300
		// ms; for example 7 % 4 * 100 = 300.
		final long delay = CommonHelper.getRandomNumber() % 4 * 100;
		// Only a position that Common.verifyLocation accepts for the map view is re-added, through
		// a MarkerRefreshTask that calls addGridMarker.
		if (Common.verifyLocation(MyApplication.mMapView, new LatLng(model.getLatitude(), model.getLongitude()))) {
			this.handler.postDelayed(MarkerRefreshTask.create(this, model), delay);
		}
	}

	/**
	 * 添加新发布的动态
	 * 
	 * @param moment
	 */
	public void addMomentMarker(MomentModel moment) {

		// The released moment becomes a large marker with no comments and an authing status;
		// moment type Moment maps to marker type Moment, and every other type maps to Landmark.
		GridMarkerModel model = new GridMarkerModel();
		model.setLatitude(moment.getLatitude());
		model.setLongitude(moment.getLongitude());
		model.setIsLargeMarker(true);
		model.setUserId(moment.getUserId());
		model.setDataId(moment.getMomentId());
		model.setCommentCount(0);
		model.setPicFile_256(moment.getPicFile_256());
		model.setPicFile(moment.getPicFile());
		model.setAuthStatus(SysEnums.EnumAuthStatus.Authing.getValue());

		SysEnums.EnumMarkerType markerType = moment.getMomentType() == SysEnums.EnumMomentType.Moment.getValue() ? SysEnums.EnumMarkerType.Moment
				: SysEnums.EnumMarkerType.Landmark;

		model.setMarkerType(markerType);

		MomentMarkerView view = createMomentView(model);
		LatLng latlng = new LatLng(model.getLatitude(), model.getLongitude());
		Bitmap markerViewBitmap = CommonHelper.getViewBitmap(view);
		Icon icon = iconFactory.fromBitmap(markerViewBitmap);

		MarkerTagModel tagModel = new MarkerTagModel(model.getMarkerType(), model.getDataId(), model);
		String markerTag = MarkerCommon.buildMarkerTag(tagModel);

		MarkerOptions options = new MarkerOptions();

		options.position(latlng);
		options.icon(icon);
		options.snippet(markerTag);

		// Unlike the grid path, this adds the marker at once without the Handler, then starts the
		// photo download.
		Marker addedMarker = MyApplication.mMapView.addMarker(options);

		String realFilePath = MessageFormat.format("{0}{1}/{2}", this.apiUrl, MessageFormat.format(this.photoDir, model.getUserId()),
				model.getPicFile() + this.markerPicSuffix);

		MarkerModel markerModel = new MarkerModel(model.getDataId(), model, addedMarker, SysEnums.EnumMarkerStatus.BigIcon, view, realFilePath);
		loadMarkerIcon(realFilePath, markerModel);

		// Tracked in momentMarkers, not markers, so updateMarker and removeMarker do not find it.
		MarkerDataModel markerDataModel = new MarkerDataModel(addedMarker, model);
		this.momentMarkers.put(model.getDataId(), markerDataModel);

		markerViewBitmap.recycle();

		CloudDataModel point = new CloudDataModel(moment);
		// The moment is also added as a point to the cloud index.
		CloudIndexHelper.addPoint(point);
	}

	/**
	 * 批量添加动态标注
	 * 
	 * @param list
	 */
	public synchronized void addGridMarkers(List<GridMarkerModel> list) {

		// Stays set until the batch's last marker is added (see the end of this method).
		batchLoading = true;

		// Each item is forced to large and tagged as a Moment, draws its cached photo if there is
		// one, and is queued 230 ms ahead with an animation. This matches the large case of
		// addGridMarker but skips the duplicate check and the pool.
		for (GridMarkerModel model : list) {

			model.setIsLargeMarker(true);

			MarkerOptions options = new MarkerOptions();
			MarkerDataModel markerData = new MarkerDataModel();

			Message message = Message.obtain();
			message.what = mode;

			MarkerMessage markerMessage = new MarkerMessage(this);

			LatLng latlng = new LatLng(model.getLatitude(), model.getLongitude());
			markerMessage.setModel(model);
			MomentMarkerView view = createMomentView(model);
			options.position(latlng);

			String userphotoDir = MessageFormat.format(this.photoDir, model.getUserId());
			String realFilePath = MessageFormat.format("{0}{1}/{2}", this.apiUrl, userphotoDir, model.getPicFile() + markerPicSuffix);

			Bitmap bitmap = ImageLoaderEx.getBitmapByCache(realFilePath);

			if (bitmap != null && model.getIsLargeMarker()) {
				view.setMarkerIcon(bitmap);
			}

			MyLog.i(TAG, "当前级别：" + MyApplication.mMapView.getCameraPosition().zoom);

			Bitmap markerViewBitmap = CommonHelper.getViewBitmap(view);
			Icon icon = iconFactory.fromBitmap(markerViewBitmap);
			
			MarkerTagModel tagModel = new MarkerTagModel(SysEnums.EnumMarkerType.Moment, model.getDataId(), model);
			String markerTag = MarkerCommon.buildMarkerTag(tagModel);

			options.icon(icon);
			options.snippet(markerTag);

			markerMessage.setOptions(options);
			markerMessage.setBitmap(bitmap);
			markerMessage.setView(view);
			markerMessage.setMarkerData(markerData);
			markerMessage.setPicUrl(realFilePath);

			message.obj = markerMessage;

			MarkerAnimation markerAnimation = new MarkerAnimation(this.context);
			markerAnimation.executeAnimation(latlng, view);
			// Every item gets the same 230 ms delay counted from its own send time, so the adds
			// run in list order.
			this.handler.sendMessageDelayed(message, 230);
		}
		// Queued after the batch's markers, so later single adds are tracked in markers again.
		this.handler.postDelayed(() -> batchLoading = false, 230);
	}

	/**
	 * 清除所有标注
	 */
	public void clearAllMarkers() {

		// Each tracked set is cleared marker by marker before the map drops every annotation,
		// including ones not tracked here.
		clearMarkerMap(markers);
		clearMarkerMap(batchMarkers);
		clearMarkerMap(momentMarkers);

		MyApplication.mMapView.removeAllAnnotations();
	}

	/**
	 * 更新标注
	 * 
	 * @param model
	 */
	public synchronized void updateMarker(GridMarkerModel model) {

		clearMomentMarkers();

		GridMarkerModel gridModel;
		MarkerDataModel markerDataModel;
		Marker marker;
		String dataId = model.getDataId();
		// Only ids already in markers are updated; all others are ignored.
		markerDataModel = markers.get(dataId);
		if (markerDataModel != null) {
			marker = markerDataModel.getMarker();

			// A position that fails verifyLocation removes both the marker and its entry.
			if (!Common.verifyLocation(MyApplication.mMapView, new LatLng(model.getLatitude(), model.getLongitude()))) {
				if (marker != null) {
					marker.remove();
				}
				markers.remove(dataId);
			} else {
				if (marker != null) {
					gridModel = (GridMarkerModel) markerDataModel.getObject();

					// Same size: the stored model is swapped for the new one in place. Size
					// changed: the marker goes and refreshMarker re-adds it. Because the stale
					// entry still records the old size, addGridMarker then replaces that entry
					// instead of skipping.
					if (gridModel.getIsLargeMarker() == model.getIsLargeMarker()) {
						markerDataModel.setObject(model);
						if (!model.getIsLargeMarker()) {
							markers.put(dataId, markerDataModel);
						}
					} else {
						marker.remove();
						refreshMarker(model);
					}
				}
			}
		}
	}

	/**
	 * 清除动态标注
	 */
	public void clearMomentMarkers() {

		Set<Entry<String, MarkerDataModel>> entrySet = this.momentMarkers.entrySet();
		MarkerDataModel markerDataModel;
		Marker marker;
		for (Entry<String, MarkerDataModel> entry : entrySet) {

			markerDataModel = entry.getValue();
			if (markerDataModel != null) {
				marker = markerDataModel.getMarker();
				marker.remove();
				MyApplication.mMapView.removeMarker(marker);
			}
		}

		this.momentMarkers.clear();
	}

	/**
	 * 移除单个动态
	 * 
	 * @param model
	 */
	public synchronized void removeMarker(GridMarkerModel model) {

		// Acts only on ids in markers; an entry whose marker is null stays in the map.
		String dataId = model.getDataId();
		MarkerDataModel markerDataModel = markers.get(dataId);
		Marker marker;

		if (markerDataModel != null) {
			marker = markerDataModel.getMarker();
			if (marker != null) {
				marker.remove();
				MyApplication.mMapView.removeMarker(marker);
				markers.remove(dataId);
				MyLog.i(TAG, "动态标注移除成功");
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {

		try {
			// Only what = 1 is handled; the message is always reported as handled, and any
			// exception is logged.
			switch (msg.what) {
				case 1: // 添加标注
					if (MyApplication.mMapView != null) {
						MarkerMessage markerMessage = (MarkerMessage) msg.obj;

						MarkerOptions options = markerMessage.getOptions();
						// The marker is added first so the download callback and the tracking
						// entry can refer to it.
						Marker addedMarker = MyApplication.mMapView.addMarker(options);

						GridMarkerModel model = markerMessage.getModel();
						boolean isLargeMarker = model.getIsLargeMarker();
						Bitmap bitmap = markerMessage.getBitmap();
						MomentMarkerView view = markerMessage.getView();

						// A large marker with no cached photo starts a download;
						// MarkerIconLoadCallback later swaps in the photo icon.
						if (isLargeMarker && bitmap == null) {
							String picUrl = markerMessage.getPicUrl();
							MarkerModel markerModel = new MarkerModel(model.getDataId(), model, addedMarker, SysEnums.EnumMarkerStatus.BigIcon, view, picUrl);
							loadMarkerIcon(picUrl, markerModel);
						}

						MarkerDataModel markerDataModel = new MarkerDataModel(addedMarker, model);

						// Outside a batch, the marker goes into markers, and its MarkerDataModel
						// is filled with the marker and options and pooled under the plain data
						// id. During a batch it only goes into batchMarkers.
						if (!batchLoading) {
							String markerId = model.getDataId();
							markers.put(model.getDataId(), markerDataModel);

							MarkerDataModel markerData = markerMessage.getMarkerData();
							markerData.setMarker(addedMarker);
							markerData.setObject(options);

							MarkerPool.setMarker(markerId, markerData);

							if (view != null) {
								view.setDrawingCacheEnabled(false);
							}
						} else {
							String markerId = model.getDataId();
							batchMarkers.put(markerId, markerDataModel);
						}
					}
					break;
			}
		} catch (Exception ex) {
			MyLog.e(TAG, ex.getMessage());
		}

		return true;
	}
}
