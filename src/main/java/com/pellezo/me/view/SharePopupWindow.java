/*
 * Bottom popup that shares one ShareModel to two WeChat targets, Weibo, or in-app friends. Each
 * constructor stores the model, with the two-argument one building it from string resources, and
 * then calls initView. initView wires the channel rows to a ShareOnClickListener and registers the
 * Weibo API. That listener reads shareModel and mContext directly and calls back into share or
 * friendShare, and the Friends choice is forwarded to the OnShareListener the caller set.
 */
package com.pellezo.me.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.framework.utils.WBShareHelper;
import com.pellezo.framework.utils.WxHelper;
import com.pellezo.me.R;
import com.pellezo.me.common.SysEnums;
import com.pellezo.me.domain.ShareModel;

public class SharePopupWindow extends PopupWindow {

	private static final String TAG = SharePopupWindow.class.getSimpleName();

	private LinearLayout ll_wechat, ll_wxcircle, ll_sina, ll_friends;

	/**
	 * Package-private so ShareOnClickListener can reach resources through it.
	 */
	Context mContext;

	private Intent mIntent;

	private OnShareListener shareListener;

	private ShareOnClickListener listener;

	private WBShareHelper mShareHelper;

	private IWeiboShareAPI mWeiboShareAPI;

	/**
	 * Package-private; ShareOnClickListener attaches a bitmap to it before any external share.
	 */
	ShareModel shareModel;

	public SharePopupWindow(Context context, Intent intent) {
		super(context);
		mContext = context;
		mIntent = intent;

		String shareTitle = mContext.getResources().getString(R.string.share_title);
		String shareContent = mContext.getResources().getString(R.string.share_content);
		String shareUrl = mContext.getResources().getString(R.string.share_url);
		String shareImageUrl = mContext.getResources().getString(R.string.share_image_url);
		shareModel = new ShareModel(shareTitle, shareContent, shareContent, shareUrl, shareImageUrl);
		initView();
	}

	public SharePopupWindow(Context context, Intent intent, ShareModel mShareModel) {
		super(context);
		mContext = context;
		mIntent = intent;
		shareModel = mShareModel;
		initView();
	}

	/**
	 * Does nothing unless setListener has been called first.
	 */
	final void friendShare() {
		if (shareListener != null)
			shareListener.onShare(SysEnums.EnumShareType.Friends);
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.view_share_popupwindow, null);
		this.setContentView(view);

		ll_wechat = (LinearLayout) view.findViewById(R.id.ll_wechat);
		ll_wxcircle = (LinearLayout) view.findViewById(R.id.ll_wxcircle);
		ll_sina = (LinearLayout) view.findViewById(R.id.ll_sina);
		ll_friends = (LinearLayout) view.findViewById(R.id.ll_friends);
		// The popup fills its parent, and a tap on its root outside the channel rows dismisses it.
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		this.setAnimationStyle(R.style.anim_bottom);
		this.setBackgroundDrawable(new BitmapDrawable());

		listener = new ShareOnClickListener(this);

		// The Weibo API is created and registered for each popup before WBShareHelper wraps it for
		// sinaShare.
		mWeiboShareAPI = WeiboShareSDK
				.createWeiboAPI(mContext, mContext.getString(R.string.weibo_app_key));
		// 注册到微博分享
		mWeiboShareAPI.registerApp();
		mShareHelper = new WBShareHelper(mContext, mWeiboShareAPI);

		this.getContentView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		ll_wechat.setOnClickListener(listener);
		ll_wxcircle.setOnClickListener(listener);
		ll_sina.setOnClickListener(listener);
		ll_friends.setOnClickListener(listener);
	}

	/**
	 * 按点击的视图选择分享渠道
	 * 
	 * @param view
	 */
	final void share(View view) {
		// ll_friends never reaches here, because ShareOnClickListener handles it first; unknown
		// ids fall to default and do nothing.
		switch (view.getId()) {
		case R.id.ll_wechat:
			wxChatShare();
			break;
		case R.id.ll_wxcircle:
			wxCircleShare();
			break;
		case R.id.ll_sina:
			sinaShare();
			break;
		default:
			break;
		}
	}

	private void sinaShare() {
		mShareHelper.sendCustomerMessage(shareModel);
	}

	/**
	 * Maps a Weibo response code: 0 shows success and closes the popup, 1 reports a cancel, 2 a
	 * failure; null or any other code does nothing.
	 */
	public void onResponse(BaseResponse baseResp) {
		if (baseResp != null) {
			switch (baseResp.errCode) {
			case 0:
				UIHelper.toastMessage(mContext, "分享成功");
				this.dismiss();// 分享成功关闭窗口
				break;
			case 1:
				UIHelper.toastMessage(mContext, "取消分享");
				break;
			case 2:
				UIHelper.toastMessage(mContext, "分享失败");
				break;
			}
		}
	}

	public void setListener(OnShareListener shareListener) {
		this.shareListener = shareListener;
	}

	public void wxChatShare() {
		// The only difference between the two WeChat paths is the target passed to WxHelper: 0
		// here and 1 in wxCircleShare.
		WxHelper.getInstance(mContext).share(0, shareModel);
	}

	public void wxCircleShare() {
		WxHelper.getInstance(mContext).share(1, shareModel);
	}

	public interface OnShareListener {
		public void onShare(SysEnums.EnumShareType shareType);
	}
}
