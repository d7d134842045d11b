/*
 * Shows the photos chosen for a new moment in a grid and lets the user move on to
 * MomentReleaseActivity. initData copies the paths passed under "camera_select_photo" into
 * selectedPhotos and appends an empty-string placeholder. fillView binds MomentPictureAdapter to
 * that same list, so later insertions appear once notifyDataSetChanged is called. initData calls
 * updateTips, which uses tipsView, so initView must already have run. A result for request code 2
 * is re-sent as a broadcast and then this activity finishes.
 */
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

public class MomentPictureActivity extends BaseActivity {

	private static final String TAG = MomentPictureActivity.class.getSimpleName();
	private CheckBox artworkCheckBox;
	BitmapUtils bitmapUtils;
	private GridView pictureGrid;
	private TextView tipsView;
	protected BaseListAdapter adapter;
	/**
	 * Shared by reference with the adapter, and ends with the "" placeholder once initData has
	 * run. goToRelease casts it to ArrayList, so it must stay an ArrayList.
	 */
	List<String> selectedPhotos = new ArrayList<String>();

	/**
	 * A third of the window width, set in initData; nothing in this class reads it.
	 */
	int itemWidth;

	@Override
	public void bindListener() {
		super.bindListener();
	}

	@Override
	public void fillView() {
		tv_head_title.setText("已选照片");
		tv_head_right.setText("下一步");
		tv_head_right.setVisibility(View.VISIBLE);
		// The adapter gets the same list object, so addPhotos changes what the grid shows without
		// building a new adapter.
		adapter = new MomentPictureAdapter(this, MomentPictureActivity.this,
				selectedPhotos, R.layout.view_moment_picture_item);
		pictureGrid.setAdapter(adapter);
	}

	// The trailing empty entry is the "add" placeholder, so it is not counted
	private void updateTips() {
		String template = "可选择照片数量({0}/9)";
		// Example: two photos plus the placeholder gives size 3, so the tip reads "(2/9)".
		String string = MessageFormat.format(template,
				selectedPhotos.size() - 1);
		tipsView.setText(string);
	}

	private void addPhotos(List<String> photos) {
		// Index size()-1 puts the new photos just before the placeholder: [a, b, ""] plus [c]
		// becomes [a, b, c, ""]. An empty list would give index -1 and throw, so initData must run
		// first.
		selectedPhotos.addAll(selectedPhotos.size() - 1, photos);
		adapter.notifyDataSetChanged();
		updateTips();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initData() {
		bitmapUtils = new BitmapUtils(MomentPictureActivity.this);
		// 加载时背景图片
		bitmapUtils.configDefaultLoadingImage(R.mipmap.ic_list_default_lightgray_small);
		// 加载 失败 的图片
		bitmapUtils.configDefaultLoadFailedImage(R.mipmap.ic_list_default_lightgray_small);

		// If this extra is missing, the call returns null and addAll throws, so callers must
		// always supply it.
		ArrayList<String> photos = getIntent().getStringArrayListExtra(
				"camera_select_photo");
		selectedPhotos.addAll(photos);
		selectedPhotos.add("");

		itemWidth = MyApplication.WINDOW_WIDTH / 3;
		updateTips();
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_moment_picture);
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
		// Size 1 means only the placeholder is left, so there is nothing to send.
		if (selectedPhotos.size() == 1) {
			UIHelper.toastMessage(mContext, "请添加照片");
			return;
		}

		boolean isOriginal = artworkCheckBox.isChecked();
		Bundle bundle = new Bundle();
		bundle.putBoolean("moment_picture_is_original",
				isOriginal);
		// The list is sent with its trailing placeholder. MomentReleaseActivity adds it as
		// received and does not add its own placeholder.
		bundle.putStringArrayList("moment_picture_select_photo",
				(ArrayList<String>) selectedPhotos);
		// Request code 2 is the one onActivityResult handles by broadcasting and finishing.
		UIHelper.startActivityForResult(mContext, MomentReleaseActivity.class,
				2, bundle);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Photos returned under "camera_select_photo" go in before the placeholder, and the
			// tip count is refreshed.
			if (requestCode == 1) {
				List<String> photos = data
						.getStringArrayListExtra("camera_select_photo");
				addPhotos(photos);
			}

			if (requestCode == 2) {
				// The result Intent from the release screen is reused as the broadcast, with its
				// action set and "Key" set to 1 before sending.
				data.setAction("action_pellezo_receive_release");
				data.putExtra("Key", 1);
				data.putExtra("moment_release",data.getStringExtra("moment_release"));
				mContext.sendBroadcast(data);
				// Finishing here closes this screen after a release succeeds, so the user does not
				// come back to the old selection.
				AppManager.getAppManager().finishActivity(mContext);
			}

		}
	}

}
