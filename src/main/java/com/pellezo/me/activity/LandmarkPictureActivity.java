package com.pellezo.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.pellezo.framework.adapter.BaseListAdapter;
import com.pellezo.framework.utils.AppManager;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;
import com.pellezo.me.common.MyApplication;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the photos taken or picked for a new store as a grid ending in an empty "add" entry, then
 * passes them on to the store release screen; the released store is broadcast to the map.
 */
public class LandmarkPictureActivity extends BaseActivity {

	private static final String TAG = LandmarkPictureActivity.class.getSimpleName();
	private CheckBox artworkCheckBox;
	BitmapUtils bitmapUtils;
	private GridView pictureGrid;
	private TextView tipsView;
	protected BaseListAdapter adapter;
	ArrayList<String> selectedPhotos = new ArrayList<String>();

	int itemWidth;

	@Override
	public void fillView() {
		setToolBar("");
		tv_head_title.setText("已选照片");
		tv_head_right.setText("下一步");
		tv_head_right.setVisibility(View.VISIBLE);
		adapter = new LandmarkPictureAdapter(this, LandmarkPictureActivity.this,
				selectedPhotos, R.layout.view_landmark_picture_item);
		pictureGrid.setAdapter(adapter);
	}

	// The trailing empty entry is the "add" placeholder, so it is not counted
	private void updateTips() {
		String template = "可选择照片数量({0}/9)";
		String string = MessageFormat.format(template,
				selectedPhotos.size() - 1);
		tipsView.setText(string);
	}

	private void addPhotos(List<String> photos) {
		// Inserted before the placeholder, which stays last.
		selectedPhotos.addAll(selectedPhotos.size() - 1, photos);
		adapter.notifyDataSetChanged();
		updateTips();
	}

	@Override
	public void initData() {
		bitmapUtils = new BitmapUtils(LandmarkPictureActivity.this);
		// 加载时背景图片
		bitmapUtils.configDefaultLoadingImage(R.mipmap.ic_list_default_lightgray_small);
		// 加载 失败 的图片
		bitmapUtils.configDefaultLoadFailedImage(R.mipmap.ic_list_default_lightgray_small);

		ArrayList<String> photos = getIntent().getStringArrayListExtra(
				"camera_select_photo");
		if (photos != null) {
			selectedPhotos.addAll(photos);
		}
		selectedPhotos.add("");

		itemWidth = MyApplication.WINDOW_WIDTH / 3;
		updateTips();
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_landmark_picture);
		artworkCheckBox = (CheckBox) findViewById(R.id.cb_artwork);
		pictureGrid = (GridView) findViewById(R.id.gv_picture);
		tipsView = (TextView) findViewById(R.id.tv_tips);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_head_right:
			goToRelease();
			break;
		default:
			break;
		}
	}

	private void goToRelease() {
		// Only the placeholder left: no photo to send.
		if (selectedPhotos.size() == 1) {
			UIHelper.toastMessage(mContext, "请添加照片");
			return;
		}

		Bundle bundle = new Bundle();
		bundle.putBoolean("landmark_picture_is_original", artworkCheckBox.isChecked());
		// The list passed on still ends with the empty placeholder.
		bundle.putStringArrayList("landmark_picture_select_photo", selectedPhotos);
		UIHelper.startActivityForResult(mContext, LandmarkReleaseActivity.class, 2, bundle);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// More photos from the camera opened by the add cell.
			if (requestCode == 1) {
				List<String> photos = data
						.getStringArrayListExtra("camera_select_photo");
				if (photos != null) {
					addPhotos(photos);
				}
			}

			// The released store goes to the map as a moment release broadcast (Key 1): the map
			// shows the reward and a store marker for its MomentType; then this screen is closed.
			if (requestCode == 2) {
				data.setAction("action_pellezo_receive_release");
				data.putExtra("Key", 1);
				data.putExtra("moment_release", data.getStringExtra("landmark_release"));
				mContext.sendBroadcast(data);
				AppManager.getAppManager().finishActivity(mContext);
			}
		}
	}

}
