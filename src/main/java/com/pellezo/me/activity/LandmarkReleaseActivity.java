package com.pellezo.me.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.MapView;
import com.rey.material.widget.EditText;
import com.pellezo.framework.adapter.BaseListAdapter;
import com.pellezo.framework.utils.BitmapHelper;
import com.pellezo.framework.utils.CommonHelper;
import com.pellezo.framework.utils.FileHelper;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;
import com.pellezo.me.common.ClickFilter;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.SysEnums;
import com.pellezo.me.common.URLS;
import com.pellezo.me.domain.LocationModel;

import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

/**
 * Composes a store from its name, text, up to 9 photos and a place chosen on the map (tap the map
 * to open SelectAddressActivity); thumbnails are saved off the main thread and uploaded through the
 * handler. The released store goes back to LandmarkPictureActivity as "landmark_release".
 */
public class LandmarkReleaseActivity extends BaseActivity implements Handler.Callback {

	final String TAG = LandmarkReleaseActivity.class.getSimpleName();

	private boolean compress = false;
	private EditText nameEdit;
	private EditText contentEdit;
	private GridView pictureGrid;
	private TextView addressView;
	private MapView mapView;

	ArrayList<String> photos = new ArrayList<String>();

	int itemWidth;

	Handler handler;

	protected BaseListAdapter adapter;

	/**
	 * The store's place: a copy of the current location until one is chosen on the map.
	 */
	private LocationModel location = new LocationModel();
	LatLng position;

	// The trailing empty entry is the "add" placeholder, so it does not use up a slot
	final void pickPhotos() {
		int selectCount = 9 - photos.size() + 1;
		PhotoPickerIntent intent = new PhotoPickerIntent(LandmarkReleaseActivity.this);
		intent.setPhotoCount(selectCount);
		intent.setShowCamera(true);
		ArrayList<String> paths = new ArrayList<String>();
		paths.add("userphoto");
		intent.setClassNames(paths);
		intent.setPreviewEnabled(true);
		UIHelper.startActivityForResult(LandmarkReleaseActivity.this, intent, 0, null);
	}

	private void setLocation(LocationModel model) {
		location = model;
		position = new LatLng(location.getLatitude(), location.getLongitude());
		addressView.setText(location.getAddress());
		mapView.setCenterCoordinate(position);
	}

	private void uploadLandmark(List<String> thumbnails) {
		String name = nameEdit.getText().toString().trim();
		String content = contentEdit.getText().toString().trim();

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = MyApplication.getParams_2();
		params.getHeaders().remove(0);

		params.addBodyParameter("Provience", location.getProvience());
		params.addBodyParameter("City", location.getCity());
		params.addBodyParameter("CityCode", location.getCityCode());
		params.addBodyParameter("District", location.getDistrict());
		params.addBodyParameter("AdCode", location.getAdCode());
		params.addBodyParameter("Road", location.getRoad());
		params.addBodyParameter("DetailAddress", location.getAddress());
		params.addBodyParameter("Longitude", String.valueOf(location.getLongitude()));
		params.addBodyParameter("Latitude", String.valueOf(location.getLatitude()));

		params.addBodyParameter("StoreName", name);
		params.addBodyParameter("LandmarkContent", content);
		params.addBodyParameter("MomentType", "" + SysEnums.EnumMomentType.Landmark.getValue());

		for (int i = 0; i < thumbnails.size(); i++) {
			// Files are sent as file_1, file_2 and so on, in list order.
			params.addBodyParameter(MessageFormat.format("file_{0}", i + 1), new File(thumbnails.get(i)));
		}
		httpUtils.send(HttpMethod.POST, URLS.LANDMARK_BASE, params, new LandmarkReleaseRequestCallback(LandmarkReleaseActivity.this));
	}

	private void submitLandmark() {
		try {
			if (ClickFilter.filter()) {
				return;
			}

			if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
				UIHelper.toastMessage(mContext, "请输入店名");
				return;
			}

			String content = contentEdit.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				UIHelper.toastMessage(mContext, "请输入内容");
				return;
			}

			if (content.length() > 200) {
				UIHelper.toastMessage(mContext, "最多输入200字");
				return;
			}

			// A size of 1 means only the placeholder is in the list.
			if (photos.size() == 1) {
				UIHelper.toastMessage(mContext, "请添加图片");
				return;
			}

			UIHelper.showLoading(mContext, "正在发布，请稍等...");
			new Thread(new LandmarkReleaseLoadRunnable(LandmarkReleaseActivity.this)).start();
		} catch (Exception e) {
			UIHelper.hideLoading();
		}
	}

	final List<String> saveThumbnails() {
		String dir = getResources().getString(R.string.moment_dir) + "/landmark";
		List<String> files = new ArrayList<String>();
		try {
			// Works on a copy so removing the placeholder leaves the grid's list unchanged.
			ArrayList<String> clone = (ArrayList<String>) photos.clone();
			clone.remove("");
			for (int i = 0; i < clone.size(); i++) {
				String path = clone.get(i);
				int pictureDegree = CommonHelper.getPictureDegree(path);// 原图照片角度
				Bitmap bitmap;
				if (compress) {
					double fileSize = FileHelper.getfileSize(path, 3);
					bitmap = BitmapFactory.decodeFile(path);
					if (fileSize > 4)// 大于4m
						bitmap = BitmapHelper.compressImage(bitmap, 4 * 1024);
				} else {
					bitmap = BitmapHelper.getImage(path);
				}

				if (pictureDegree != 0)
					bitmap = CommonHelper.rotateBitmapByDegree(bitmap, pictureDegree);

				String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_"
						+ CommonHelper.getRandomNumber(1000, 9999) + ".jpg";
				files.add(FileHelper.save(bitmap, dir, name));
			}
		} catch (Exception e) {
			MyLog.e(TAG, e.getMessage());
		}
		return files;
	}

	final void deleteThumbnails() {
		try {
			String path = getResources().getString(R.string.moment_dir) + "/landmark";
			String string = MessageFormat.format("{0}/teram/{1}", FileHelper.getBasePath(), path);
			FileHelper.delete(new File(string));
		} catch (Exception e) {
			MyLog.e(TAG, e.getMessage());
		}
	}

	private void confirmExit() {
		UIHelper.showDialog(mContext, "退出此次编辑?", "取消", "确定", new LandmarkReleaseDialogListener(LandmarkReleaseActivity.this));
	}

	@Override
	public void bindListener() {
		mapView.setOnMapClickListener(new LandmarkLocationClickListener(this));
	}

	@Override
	public void fillView() {
		setToolBar("发布推荐店");
		adapter = new LandmarkReleaseAdapter(this, LandmarkReleaseActivity.this,
				photos, R.layout.view_landmark_picture_item);
		pictureGrid.setAdapter(adapter);

		mapView.setZoomLevel(Float.parseFloat(getResources().getString(R.string.default_zoom)));
		setLocation(location);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			uploadLandmark((List<String>) msg.obj);
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void initData() {
		ArrayList<String> selected = getIntent().getStringArrayListExtra("landmark_picture_select_photo");
		if (selected != null) {
			photos.addAll(selected);
		}
		// The placeholder stays last while fewer than 9 photos are chosen.
		if (!photos.contains("") && photos.size() < 9) {
			photos.add("");
		}
		compress = getIntent().getBooleanExtra("landmark_picture_is_original", false);

		LocationModel current = MyApplication.location;
		location.setProvience(current.getProvience());
		location.setCity(current.getCity());
		location.setCityCode(current.getCityCode());
		location.setDistrict(current.getDistrict());
		location.setAdCode(current.getAdCode());
		location.setRoad(current.getRoad());
		location.setAddress(current.getAddress());
		location.setLatitude(current.getLatitude());
		location.setLongitude(current.getLongitude());

		itemWidth = MyApplication.WINDOW_WIDTH / 3;
		handler = new Handler(this);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_landmark_release);
		nameEdit = (EditText) findViewById(R.id.et_name);
		contentEdit = (EditText) findViewById(R.id.et_content);
		pictureGrid = (GridView) findViewById(R.id.gv_picture);
		addressView = (TextView) findViewById(R.id.tv_address);
		mapView = (MapView) findViewById(R.id.mMapView);
		mapView.onCreate(savedInstanceState);
		mapView.setStyleUrl("asset://mapstyle.json");
		mapView.setLogoVisibility(View.GONE);
		mapView.setAttributionVisibility(View.GONE);
		mapView.setCompassEnabled(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			if (resultCode == RESULT_OK) {
				if (requestCode == 0) {
					ArrayList<String> photoList = data.getStringArrayListExtra("SELECTED_PHOTOS");
					// Inserted before the placeholder, which is dropped at 9 photos.
					photos.addAll(photos.size() - 1, photoList);
					if (photos.size() > 9)
						photos.remove("");
					adapter.notifyDataSetChanged();
				} else if (requestCode == 1) {
					// The preview may have deleted photos: its list replaces ours.
					List<String> ps = data.getStringArrayListExtra("SELECTED_PHOTOS");
					photos.clear();
					photos.addAll(ps);
					if (photos.size() < 9)
						photos.add("");
					adapter.notifyDataSetChanged();
				} else if (requestCode == 2) {
					// 地图上选择的位置
					LocationModel model = (LocationModel) data.getSerializableExtra("location_tag");
					if (model != null) {
						setLocation(model);
					}
				}
			}
		} catch (Exception e) {
			MyLog.e(TAG, e.getMessage());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_common, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			confirmExit();
			break;
		case R.id.action_ok:
			submitLandmark();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	protected void onStart() {
		super.onStart();
		mapView.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mapView.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

}
