/*
 * JavaScript bridge for the landmark pages. Most calls post a Runnable to the inherited mHandler,
 * which either starts an activity with a Bundle built from the page's arguments or forwards to a
 * listener. The page listener comes from a constructor or setWebViewListener, and the keyboard
 * listener from setKeyboardListener. While either is null, the calls that need it do nothing. Its
 * codes mirror the ones in MomentJavaScript: share code 2, camera business type 1 and map tag 2.
 */
package com.pellezo.me.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pellezo.framework.camera.CameraActivity;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.activity.LandmarkDetailsActivity;
import com.pellezo.me.activity.LandmarkRoleActivity;
import com.pellezo.me.activity.MapMarkerActivity;
import com.pellezo.me.activity.SelectFriendsActivity;
import com.pellezo.me.common.SysEnums;
import com.pellezo.me.common.SysHtml;
import com.pellezo.me.listener.OnKeyboardListener;
import com.pellezo.me.listener.OnWebViewListener;
import com.pellezo.me.view.PicturePreviewDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 地盘详情（业务js接口）
 * </p>
 * 
 */
public class LandmarkJavaScript extends BaseJavaScript {

	// 日志标签
	private final String TAG = LandmarkJavaScript.class.getSimpleName();
	/**
	 * Stays null until setKeyboardListener is called, and showKeyboard and hideKeyboard are
	 * ignored until then.
	 */
	private OnKeyboardListener keyboardListener;

	private WebView wv_landmark;

	public LandmarkJavaScript(Activity context, WebView wv_landmark) {
		super(context);
		this.wv_landmark = wv_landmark;
	}

	/**
	 * Same as the two-argument constructor but also sets the page listener used by deleteSuccess
	 * and onScrollEvent.
	 */
	public LandmarkJavaScript(Activity context, WebView wv_landmark, OnWebViewListener webViewListener) {
		super(context);
		this.wv_landmark = wv_landmark;
		this.mWebViewListener = webViewListener;
	}

	public void setWebViewListener(OnWebViewListener webViewListener) {
		this.mWebViewListener = webViewListener;
	}

	/**
	 * 分享地盘
	 */
	@JavascriptInterface
	public void shareLandmark(final String landmarkId, final String picture, final String content, final String createTime, final String detailAddress) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				// Business code 2 tells SelectFriendsActivity that a landmark is being shared;
				// moment sharing uses 1 with a "momentId" key.
				bundle.putInt("select_friends_business_code", 2);
				bundle.putString("landmarkId", landmarkId);
				bundle.putString("picture", picture);
				bundle.putString("content", content);
				bundle.putString("createTime", createTime);
				bundle.putString("detailAddress", detailAddress);
				UIHelper.startActivity(mContext, SelectFriendsActivity.class, bundle);
			}
		});
	}

	/**
	 * 预览图片
	 * 
	 * @param pictures
	 * @param currentIndex
	 */
	@JavascriptInterface
	public void previewPicture(final String pictures, final String currentIndex) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				List<String> listPictureUrl = new ArrayList<String>();
				// pictures is a comma-separated URL list, so "a.jpg,b.jpg" with index "1" opens
				// the preview at b.jpg. A non-numeric index makes Integer.parseInt throw inside
				// the posted Runnable.
				String[] array = pictures.split(",");
				for (String url : array) {
					listPictureUrl.add(url);
				}
				PicturePreviewDialog dialog = new PicturePreviewDialog(mContext);
				dialog.setDataSource(listPictureUrl, Integer.parseInt(currentIndex));
				dialog.show();
			}
		});
	}

	/**
	 * 删除地盘成功
	 */
	@JavascriptInterface
	public void deleteSuccess() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				MyLog.i(TAG, "地盘删除成功");
				if (null != mWebViewListener) {
					// Asks the host to refresh the landmark count after the page reports a
					// deletion.
					mWebViewListener.onRefresh(SysEnums.EnumWebViewRefreshType.LandmarkCount);
				}
			}
		});
	}

	/**
	 * 显示键盘
	 */
	@JavascriptInterface
	public void showKeyboard() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (null != keyboardListener) {
					keyboardListener.onShowKeyboard();
				}
			}
		});
	}

	/**
	 * 隐藏键盘
	 */
	@JavascriptInterface
	public void hideKeyboard() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (null != keyboardListener) {
					keyboardListener.onHideKeyboard();
				}
			}
		});
	}

	/**
	 * 查看地盘详情
	 */
	@JavascriptInterface
	public void openLandmarkDetails(final String landmarkId) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putString("landmark_id", landmarkId);
				UIHelper.startActivity(mContext, LandmarkDetailsActivity.class, bundle);
			}
		});
	}

	/**
	 * 创建地盘
	 */
	@JavascriptInterface
	public void createLandmark() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				// Business type 1 selects landmark creation in CameraActivity; moment creation
				// uses 0.
				bundle.putInt("business_type_code", 1);
				// Started from the parent activity with request code 4 and business type 1, so the
				// result returns to the parent; a screen not embedded in one starts it itself.
				UIHelper.startActivityForResult(mContext.getParent() != null ? mContext.getParent() : mContext, CameraActivity.class, 4, bundle);
			}
		});
	}

	/**
	 * 展示地盘地图
	 */
	@JavascriptInterface
	public void showMap(String latitude, String longitude, String filePath, String content) {
		final String app_latitude = latitude;
		final String app_longitude = longitude;
		final String app_filepath = filePath;
		final String app_content = content;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putString("latitude_tag", app_latitude);
				bundle.putString("longitude_tag", app_longitude);
				bundle.putString("filepath_tag", app_filepath);
				bundle.putString("content_tag", app_content);
				// Map tag 2 marks a landmark map; moments use 1.
				bundle.putInt("map_business_tag", 2);
				UIHelper.startActivity(mContext, MapMarkerActivity.class, bundle);
			}
		});
	}

	/**
	 * 地盘规则
	 */
	@JavascriptInterface
	public void openLandmarkRole() {
		// Passes the landmark rules page link to LandmarkRoleActivity under "web_browse_link_tag".
		Bundle bundle = new Bundle();
		bundle.putString("web_browse_link_tag", SysHtml.HTML_ACTIVITY_ROLE);
		UIHelper.startActivity(mContext, LandmarkRoleActivity.class, bundle);
	}

	public void setKeyboardListener(OnKeyboardListener keyboardListener) {
		this.keyboardListener = keyboardListener;
	}
}
