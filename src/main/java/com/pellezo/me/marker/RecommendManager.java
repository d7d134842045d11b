package com.pellezo.me.marker;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.pellezo.framework.adapter2.LoadMoreAdapter;
import com.pellezo.framework.utils.CommonHelper;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.NotificationHelper;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.framework.utils.UpdateManager;
import com.pellezo.me.R;
import com.pellezo.me.activity.IntegralActivity;
import com.pellezo.me.activity.MainActivity;
import com.pellezo.me.activity.WebBrowseActivity;
import com.pellezo.me.common.BusinessHandle;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.URLS;
import com.pellezo.me.domain.LocationModel;
import com.pellezo.me.domain.RecommandModel;
import com.pellezo.me.domain.UserModel;
import com.pellezo.me.rongcloud.message.BusinessMessage;
import com.pellezo.me.view.FirstLoginDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the main-screen guide (first-login points dialog, update prompt or a one-off
 * recommendation card) and builds notifications from push messages.
 */
public class RecommendManager {
	public RecommendManager(Context context) {
		this.context = context;
		// Runs once per instance, so a message carried by the launching intent is handled as soon
		// as the manager is created.
		handleIntentExtras();
	}

	public void setCallback(MainMomentCallback callback) {
		this.callback = callback;
	}

	final static String TAG = RecommendManager.class.getSimpleName();
	Context context;

	/**
	 * Reads the extras that showMainNotification puts on its launch intent: tag 1 plus the message
	 * under "business_message_code". Any other tag is ignored. Missing extras throw inside the try
	 * and are dropped.
	 */
	private void handleIntentExtras() {
		try {
			if (context instanceof Activity) {
				Intent intent = ((Activity) context).getIntent();
				if (intent != null) {
					Bundle extras = intent.getExtras();

					switch (extras.getInt("customer_business_tag", 0)) {
					case 1:
						BusinessMessage message = (BusinessMessage) extras.getParcelable("business_message_code");
						BusinessHandle.friendAward(context, message);
						break;
					case 0:
					default:

					}
				}
			}
		} catch (Exception exp) {

		}
	}

	Animation inAnimation, outAnimation;
	List<RecommandModel> recommands = new ArrayList<RecommandModel>();
	LoadMoreAdapter<RecommandModel> adapter;

	/**
	 * Shows at most one thing, in this order: the points dialog when points are above zero, the
	 * update dialog when the server version is newer, otherwise the recommendation card once per
	 * installed version. If none applies, nothing is shown and the callback is not called.
	 */
	public void showLoginDialog(UserModel userModel, final LinearLayout layout, TextView tv_close_recommand_card,
			final RecyclerView recyclerView) {
		if (userModel != null && userModel.getGetPoints() > 0) {
			FirstLoginDialog dialog = new FirstLoginDialog(context, userModel.getGetPoints(), userModel.getGetMoney(),
					userModel.getStoreId(), userModel.getStoreLogo(), userModel.getStoreName(),
					userModel.getIsStoreNearby());
			dialog.show();
			// Points are reset to "0" once the dialog is up, so the next call takes one of the
			// other branches.
			MyApplication.sharedPut("shared_user_points", "0");
			dialog.setOnCancelListener(new FirstLoginCancelListener(this, recyclerView, layout,
					tv_close_recommand_card));
		} else if (MyApplication.appVersion != null
				&& CommonHelper.getPackage().versionCode < MyApplication.appVersion.getVersion()) {
			UpdateManager.getUpdateManager().showUpdateDialog(context, MyApplication.appVersion);
			// The callback is used without a null check, so setCallback must run before
			// showLoginDialog.
			callback.onGuideFinished();
		} else if (!SharedHelper.getString("is_version_updara", "0").equals(
				CommonHelper.getPackage().versionCode + "")) {
			// This is saved before loading, so the card is not offered again for this version even
			// if the request fails.
			SharedHelper.put("is_version_updara", CommonHelper.getPackage().versionCode + "");
			inAnimation = AnimationUtils.loadAnimation(context, R.anim.in_head);
			outAnimation = AnimationUtils.loadAnimation(context, R.anim.out_head);
			adapter = new RecommendListAdapter(this, recyclerView, R.layout.item_recommand, recommands, context,
					R.color.color_B6B6B6);
			recyclerView.setAdapter(adapter);

			loadRecommands();

			layout.startAnimation(inAnimation);
			layout.setVisibility(View.VISIBLE);
			tv_close_recommand_card.setOnClickListener(new RecommendCloseListener(this, layout));
		}
	}

	MainMomentCallback callback;

	final void loadRecommands() {
		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getParams_2();
		http.send(HttpMethod.GET, URLS.GET_RECOMMAND, params, new RecommendLoadCallback(this));
	}

	public void showIntegralNotification(Intent intent) {
		try {
			BusinessMessage businessMessage = (BusinessMessage) intent.getExtras().getParcelable("rong_cloud_data");

			Intent launchIntent = new Intent();
			launchIntent.setClass(context, IntegralActivity.class);
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The request code is the clock's low 32 bits, so each PendingIntent stays distinct
			// and does not reuse an earlier notification's intent. FLAG_ONE_SHOT lets it fire
			// once.
			PendingIntent par = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), launchIntent,
					PendingIntent.FLAG_ONE_SHOT);

			NotificationHelper.showNotification(context, context.getResources().getString(R.string.app_name),
					businessMessage.getDisplayMessage(), par, (int) System.currentTimeMillis());

		} catch (Exception exp) {
			MyLog.e(TAG, exp.getMessage());
		}
	}

	public void publishFirstMoment() {
		LocationModel location = MyApplication.location;
		// Without a known location nothing is sent and the callback is never reached.
		if (location != null) {
			HttpUtils http = new HttpUtils();
			http.configCurrentHttpCacheExpiry(0);
			RequestParams params = MyApplication.getParams_2();
			params.addBodyParameter("Provience", location.getProvience());
			params.addBodyParameter("City", location.getCity());
			params.addBodyParameter("District", location.getDistrict());
			params.addBodyParameter("DetailAddress", location.getAddress());
			params.addBodyParameter("CityCode", location.getCityCode());
			params.addBodyParameter("Longitude", String.valueOf(location.getLongitude()));
			params.addBodyParameter("Latitude", String.valueOf(location.getLatitude()));
			http.send(HttpMethod.POST, URLS.PUBLISH_FIRST_MOMENT, params, new FirstMomentCallBack(this));
		}

	}

	public void loadUnreadCount() {
		HttpUtils http = new HttpUtils();
		// A cache expiry of 0 keeps each poll from returning a cached count.
		http.configCurrentHttpCacheExpiry(0);
		RequestParams params = MyApplication.getParams_2();
		http.send(HttpMethod.GET, URLS.UNREAD_MESSAGE_COUNT, params, new UnreadCountCallBack(this));
	}

	public void markAllRead() {
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		RequestParams params = MyApplication.getParams_2();
		http.send(HttpMethod.POST, URLS.READ_ALL_MESSAGE, params, new ReadAllCallBack(this));
	}

	public void showMainNotification(Intent intent) {
		try {
			BusinessMessage businessMessage = (BusinessMessage) intent.getExtras().getParcelable("rong_cloud_data");

			Intent launchIntent = new Intent();
			launchIntent.setClass(context, MainActivity.class);
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// These two extras are the pair handleIntentExtras reads. Keep the keys and tag value
			// 1 in step with it.
			launchIntent.putExtra("business_message_code", businessMessage);
			launchIntent.putExtra("customer_business_tag", 1);
			PendingIntent par = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), launchIntent,
					PendingIntent.FLAG_ONE_SHOT);

			NotificationHelper.showNotification(context, context.getResources().getString(R.string.app_name),
					businessMessage.getDisplayMessage(), par, (int) System.currentTimeMillis());

		} catch (Exception exp) {

		}
	}

	public void showWebNotification(Intent intent) {
		try {
			BusinessMessage businessMessage = (BusinessMessage) intent.getExtras().getParcelable("rong_cloud_data");

			Intent launchIntent = new Intent();
			launchIntent.setClass(context, WebBrowseActivity.class);
			launchIntent.putExtra("web_browse_link_tag", businessMessage.getData());
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

			PendingIntent par = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), launchIntent,
					PendingIntent.FLAG_ONE_SHOT);

			// This uses the fixed id Integer.MIN_VALUE, not the clock-based id used by the other
			// two notifications.
			NotificationHelper.showNotification(context, context.getResources().getString(R.string.app_name),
					businessMessage.getDisplayMessage(), par, Integer.MIN_VALUE);

		} catch (Exception exp) {
			MyLog.e(TAG, exp.getMessage());
		}
	}
}
