/*
 * Builds and posts a moment: text of up to 200 characters, up to nine photos and the location from
 * MyApplication. selectedPhotos holds the photo paths, followed by an empty-string placeholder
 * while there is room for more, and PhotoGridAdapter shows that same list. initData either takes
 * the list passed by MomentPictureActivity or starts with only the placeholder and opens the
 * picker right away. submitMoment validates the input, shows a loading dialog and starts
 * PhotoListRunnable on a new thread. handleMessage sends a what-1 message carrying a path list to
 * uploadMoment, which posts a multipart request answered by ReleaseMomentCallback. The back key
 * and the home button ask for confirmation through ReleaseDialogCallback.
 */
package com.pellezo.me.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.rey.material.widget.EditText;
import com.pellezo.framework.adapter.BaseListAdapter;
import com.pellezo.framework.utils.BitmapHelper;
import com.pellezo.framework.utils.CommonHelper;
import com.pellezo.framework.utils.FileHelper;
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

public class MomentReleaseActivity extends BaseActivity implements Handler.Callback {

	final String TAG = MomentReleaseActivity.class.getSimpleName();

	/**
	 * Set from "moment_picture_is_original". When true, saveThumbnails decodes the full file and
	 * compresses it only when it is large; when false, it uses BitmapHelper.getImage.
	 */
	private boolean compress = false;
	private EditText contentEdit;
	private GridView pictureGrid;
	private TextView addressView;

	ArrayList<String> selectedPhotos = new ArrayList<String>();

	int itemWidth;

	Handler handler;

	Boolean thingAround;

	protected BaseListAdapter adapter;

	// The trailing empty entry is the "add" placeholder, so it does not use up a slot
	final void openPhotoPicker() {
		// Example: [a, b, ""] has size 3, so the picker may add 9 - 3 + 1 = 7 more photos.
		int selectCount = 9 - selectedPhotos.size() + 1;
		PhotoPickerIntent intent = new PhotoPickerIntent(MomentReleaseActivity.this);
		intent.setPhotoCount(selectCount);
		intent.setShowCamera(true);
		ArrayList<String> paths = new ArrayList<String>();
		paths.add("userphoto");
		intent.setClassNames(paths);
		intent.setPreviewEnabled(true);
		// Request code 0 is the branch in onActivityResult that inserts the picked photos before
		// the placeholder.
		UIHelper.startActivityForResult(MomentReleaseActivity.this, intent, 0, null);
	}
	
	/**
	 * Read once, when the activity object is created. fillView and uploadMoment both dereference
	 * it, so MyApplication.location must be non-null by then.
	 */
	private LocationModel location = MyApplication.location;

	private void uploadMoment(List<String> thumbnails) {
		String content = contentEdit.getText().toString().trim();

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = MyApplication.getParams_2();
		params.getHeaders().remove(0);
		
		params.addBodyParameter("Provience", location.getProvience());
		params.addBodyParameter("City", location.getCity());
		params.addBodyParameter("CityCode", location.getCityCode());
		params.addBodyParameter("District", location.getDistrict());
		params.addBodyParameter("DetailAddress", location.getAddress());
		params.addBodyParameter("Longitude", String.valueOf(location.getLongitude()));
		params.addBodyParameter("Latitude", String.valueOf(location.getLatitude()));

		params.addBodyParameter("MomentContent", content);
		params.addBodyParameter("MomentType", "" + SysEnums.EnumMomentType.Moment.getValue());

		// Form field names are 1-based: three thumbnails are sent as file_1, file_2 and file_3.
		for (int i = 0; i < thumbnails.size(); i++) {
			String filePath = thumbnails.get(i);
			params.addBodyParameter(MessageFormat.format("file_{0}", i+1), new File(filePath));
		}
		httpUtils.send(HttpMethod.POST, URLS.MOMENT_BASE, params, new ReleaseMomentCallback(MomentReleaseActivity.this));

	}

	private void submitMoment() {
		try {
			if (ClickFilter.filter()){
				return;
			}
			
			String content = contentEdit.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				UIHelper.toastMessage(mContext, "请输入内容");
				return;
			}

			// length() counts UTF-16 units, so 200 is a limit on characters, not bytes.
			if (content.length() > 200) {
				UIHelper.toastMessage(mContext, "最多输入200字");
				return;
			}

			// Size 1 can only be the placeholder, because the placeholder is removed only when
			// nine real photos are in the list.
			if (selectedPhotos.size() == 1) {
				UIHelper.toastMessage(mContext, "请添加图片");
				return;
			}

			UIHelper.showLoading(mContext, "正在发布，请稍等...");
			// The loading dialog is hidden here only if an exception is thrown before the thread
			// starts.
			new Thread(new PhotoListRunnable(MomentReleaseActivity.this)).start();
		} catch (Exception e) {
			UIHelper.hideLoading();
		}
	}

	final List<String> saveThumbnails() {
		String dir = getResources().getString(R.string.moment_dir) + "/thumbnail";
		List<String> files = new ArrayList<String>();
		// A copy is used so that removing the placeholder does not touch the list the grid shows;
		// remove("") drops the first equal entry.
		ArrayList<String> clone = (ArrayList<String>) selectedPhotos.clone();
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

			// Rotation is applied only for a non-zero angle, so upright photos skip making a
			// second bitmap.
			if (pictureDegree != 0)
				bitmap = CommonHelper.rotateBitmapByDegree(bitmap, pictureDegree);

			// The name is a timestamp to the second plus a random number, so two photos saved in
			// the same second differ only by the random part.
			String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_"
					+ CommonHelper.getRandomNumber(1000, 9999) + ".jpg";
			String save = FileHelper.save(bitmap, dir, name);
			files.add(save);
		}
		return files;
	}

	final void deleteThumbnails() {
		String path = getResources().getString(R.string.moment_dir) + "/thumbnail";
		String basePath = FileHelper.getBasePath();
		String template = "{0}/teram/{1}";
		// The deleted folder is basePath/teram/<moment_dir>/thumbnail.
		String string = MessageFormat.format(template, basePath, path);
		File file = new File(string);
		FileHelper.delete(file);
	}

	private void confirmExit() {
		UIHelper.showDialog(mContext, "退出此次编辑?", "取消", "确定", new ReleaseDialogCallback(MomentReleaseActivity.this));
	}

	@Override
	public void bindListener() {
		super.bindListener();
	}

	@Override
	public void fillView() {
		setToolBar("发布身边事");
		// 获取地址
		addressView.setText(location.getAddress());
		
		// The adapter shares selectedPhotos, so changes in onActivityResult show after
		// notifyDataSetChanged.
		adapter = new PhotoGridAdapter(this, MomentReleaseActivity.this,
				selectedPhotos, R.layout.view_moment_picture_item);
		pictureGrid.setAdapter(adapter);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// msg.obj must hold the list of saved thumbnail paths; the cast is unchecked.
			uploadMoment((List<String>) msg.obj);
			break;
		default:
			break;
		}
		// Every message is reported as handled, including unknown what values.
		return true;
	}

	@Override
	public void initData() {
		// The placeholder must be in the list before the picker opens, since openPhotoPicker
		// counts it and the result is inserted before it.
		// MomentPictureActivity passes its photos (placeholder last) and the original-size choice.
		ArrayList<String> photos = getIntent().getStringArrayListExtra("moment_picture_select_photo");
		compress = getIntent().getBooleanExtra("moment_picture_is_original", false);
		// A list passed in already ends with MomentPictureActivity's placeholder. With no list,
		// the placeholder is added first and the picker opens at once.
		if (photos != null) {
			selectedPhotos.addAll(photos);
		} else {
			selectedPhotos.add("");
			openPhotoPicker();
		}
		itemWidth = MyApplication.WINDOW_WIDTH / 3;
		// The handler is created on the thread that runs initData, so handleMessage and
		// uploadMoment run there, not on the worker thread.
		handler = new Handler(this);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_moment_release);
		contentEdit = (EditText) findViewById(R.id.et_content);
		pictureGrid = (GridView) findViewById(R.id.gv_picture);
		addressView = (TextView) findViewById(R.id.tv_address);
		thingAround = getIntent().getBooleanExtra("thing_around", false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			if (resultCode == RESULT_OK) {
				if (requestCode == 0) {
					ArrayList<String> photoList = data
							.getStringArrayListExtra("SELECTED_PHOTOS");
					// Example: [a, ""] plus eight picks gives size 10, which is over 9, so the
					// placeholder is removed and nine photos remain.
					selectedPhotos.addAll(selectedPhotos.size() - 1, photoList);
					if (selectedPhotos.size() > 9)
						selectedPhotos.remove("");
					adapter.notifyDataSetChanged();
				} else if (requestCode == 1) {
					// This branch replaces the whole list. With exactly nine returned, it returns
					// and the current list is kept; with five, the result is five photos plus "".
					List<String> ps = data.getStringArrayListExtra("SELECTED_PHOTOS");
					if (ps.size() == 9)
						return;
					selectedPhotos.clear();
					selectedPhotos.addAll(ps);
					if (selectedPhotos.size() < 9)
						selectedPhotos.add("");
					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_common, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The back key always opens the exit dialog. Other keys return false without calling
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			result = true;
		}
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			confirmExit();
			break;
		case R.id.action_ok:
			submitMoment();
			break;
		default:
			// Items not handled here go to the default handling.
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

}
