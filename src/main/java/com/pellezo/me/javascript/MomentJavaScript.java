/*
 * JavaScript bridge for the moment pages, built like LandmarkJavaScript but with the moment codes:
 * share code 1, camera business type 0 and map tag 1. Each call posts a Runnable to mHandler that
 * opens an activity from a Bundle or forwards to the page or keyboard listener. Calls that need a
 * listener are skipped while it is null. It adds showReplyKeyboard, which passes a comment's
 * target to the keyboard listener.
 */
package com.pellezo.me.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pellezo.framework.camera.CameraActivity;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.activity.MapMarkerActivity;
import com.pellezo.me.activity.MomentDetailsActivity;
import com.pellezo.me.activity.SelectFriendsActivity;
import com.pellezo.me.common.SysEnums;
import com.pellezo.me.listener.OnKeyboardListener;
import com.pellezo.me.listener.OnWebViewListener;
import com.pellezo.me.view.PicturePreviewDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 动态（业务js接口）
 * </p>
 * 
 */
public class MomentJavaScript extends BaseJavaScript {

	// 日志标签
	private final String TAG = MomentJavaScript.class.getSimpleName();
	/**
	 * Stays null until setKeyboardListener is called; the show, hide and reply keyboard calls are
	 * ignored until then.
	 */
	private OnKeyboardListener keyboardListener;

	private WebView wv_moment;

	public MomentJavaScript(Activity context, WebView wv_moment) {
		super(context);
		this.wv_moment = wv_moment;
	}

	/**
	 * Also sets the page listener used by deleteSuccess and onScrollEvent.
	 */
	public MomentJavaScript(Activity context, WebView wv_moment, OnWebViewListener webViewListener) {
		super(context);
		this.wv_moment = wv_moment;
		this.mWebViewListener = webViewListener;
	}

	public void setWebViewListener(OnWebViewListener webViewListener) {
		this.mWebViewListener = webViewListener;
	}

	/**
	 * 分享动态
	 */
	@JavascriptInterface
	public void shareMoment(final String momentId, final String picture, final String content, final String createTime, final String detailAddress) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				// Business code 1 tells SelectFriendsActivity that a moment is being shared;
				// landmarks use 2 with a "landmarkId" key.
				bundle.putInt("select_friends_business_code", 1);
				bundle.putString("momentId", momentId);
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
				// Splits the comma-separated URLs, and the parsed index picks the first picture
				// shown, so "x,y,z" with "2" opens at z; a non-numeric index throws
				// NumberFormatException inside the Runnable.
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
	 * 删除动态成功
	 */
	@JavascriptInterface
	public void deleteSuccess() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				MyLog.i(TAG, "动态删除成功");
				if (null != mWebViewListener) {
					// Asks the host to refresh the moment count after the page reports a deletion.
					mWebViewListener.onRefresh(SysEnums.EnumWebViewRefreshType.MomentCount);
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
	 * 显示回复键盘
	 */
	@JavascriptInterface
	public void showReplyKeyboard(final String commentId, final String userId, final String nickName) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (null != keyboardListener) {
					// Hands the comment id, user id and nickname to the listener so it can open a
					// reply to that comment.
					keyboardListener.onShowReplyKeyboard(commentId, userId, nickName);
				}
			}
		});
	}

	/**
	 * 查看动态详情
	 */
	@JavascriptInterface
	public void openMomentDetails(final String momentId) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				// Passes the id under "moment_id", the same key ThingFragment uses to open this
				// activity.
				bundle.putString("moment_id", momentId);
				UIHelper.startActivity(mContext, MomentDetailsActivity.class, bundle);
			}
		});
	}

	/**
	 * 创建动态
	 */
	@JavascriptInterface
	public void createMoment() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				// Business type 0 selects moment creation; started from the parent activity with
				// request code 3, so the parent receives the result.
				bundle.putInt("business_type_code", 0);
				UIHelper.startActivityForResult(mContext.getParent(), CameraActivity.class, 3, bundle);
			}
		});
	}

	/**
	 * 展示动态地图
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
				// Map tag 1 marks a moment map; landmarks use 2.
				bundle.putInt("map_business_tag", 1);
				UIHelper.startActivity(mContext, MapMarkerActivity.class, bundle);
			}
		});
	}

	/**
	 * Must be set before the page calls the keyboard methods, or those calls have no effect.
	 */
	public void setKeyboardListener(OnKeyboardListener keyboardListener) {
		this.keyboardListener = keyboardListener;
	}

}
