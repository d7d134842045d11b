/*
 * Fills the moment details screen from the server reply once the loading dialog closes. It stores
 * the parsed moment statically, then sets the praise, collect and comment labels, the distance,
 * the owner-only views and the store info. Last it builds the append pager and sizes the text view
 * for the page at currentIndex. A failure logs, shows a toast and disables the send button; an
 * exception while filling is logged and leaves the remaining views unset.
 */
package com.pellezo.me.activity;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.rey.material.widget.TabIndicatorView;
import com.pellezo.framework.adapter.MomentStatePagerAdapter;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.common.Common;
import com.pellezo.me.common.ImageLoaderEx;
import com.pellezo.me.domain.MomentAppendsModel;
import com.pellezo.me.domain.MomentModel;

/**
 * 详细信息页面回调
 */
class MomentDetailsCallBack extends RequestCallBack<String> {
	final MomentDetailsActivity activity;

	MomentDetailsCallBack(MomentDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		MyLog.e(activity.TAG, msg);

		UIHelper.hideLoading();
		UIHelper.toastMessage(activity.context, R.string.network_anomaly);
		activity.sendButton.setEnabled(false);

	}

	@Override
	public void onStart() {
		super.onStart();
		UIHelper.showLoading(activity.context, "正在加载数据,请稍等...");
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		UIHelper.hideLoading();
		try {
			if (responseInfo.result != null) {
				MomentDetailsActivity.moment = MomentModel.parse(responseInfo.result);
				// isLoaded is set as soon as parsing succeeds, before any view is filled.
				activity.isLoaded = true;
				// Zero praises show just 赞; otherwise the count is appended, as in 赞12.
				if (MomentDetailsActivity.moment.getUpCount() < 1) {
					activity.praiseView.setText("赞");

				} else {
					activity.praiseView.setText("赞" + MomentDetailsActivity.moment.getUpCount());
				}
				if (MomentDetailsActivity.moment.getCollectionId().equals("")) {
					activity.isCollected = false;
				} else {
					// The menu item is null-checked because it may be null when this reply
					// arrives; isCollected is recorded either way.
					if (activity.collectMenuItem != null) {
						activity.collectMenuItem.setIcon(R.mipmap.ic_star_yellow_24dp);
					}
					activity.isCollected = true;
				}
				if (MomentDetailsActivity.moment.getCommentCount() <= 0) {
					activity.commentView.setText("评论");
				} else {
					activity.commentView.setText("评论" + MomentDetailsActivity.moment.getCommentCount());
					activity.loadComments();
				}
				int distance = 0;

				// A zero latitude counts as no location, leaving distance 0 and showing 0m;
				// otherwise the current position is shifted by fixed offsets before getDistance.
				if (activity.location != null && activity.location.getLatitude() != 0) {
					distance = (int) activity.getDistance(MomentDetailsActivity.moment.getLatitude(), MomentDetailsActivity.moment.getLongitude(), activity.location.getLatitude() + 0.00185, activity.location.getLongitude() - 0.00463);
				}
				if (distance < 1000) {
					activity.distanceView.setText(distance + "m");
				} else {
					// Integer division truncates, so 2500 shows as 2km.
					activity.distanceView.setText(distance / 1000 + "km");
				}

				// The main post is inserted at index 0 before the pager adapter is built, so
				// currentIndex 0 addresses it and the appends start at 1.
				MomentDetailsActivity.moment.getMomentAppends().add(0, new MomentAppendsModel(MomentDetailsActivity.moment.getPicFiles(), MomentDetailsActivity.moment.getThunbernailPicFiles(), MomentDetailsActivity.moment.getMomentContent(), MomentDetailsActivity.moment.getCreateTime()));

				// Owners get the owner view, the owner menu item if the menu exists, and a 26dp
				// top margin on the append text.
				if (MomentDetailsActivity.moment.getUserId().equals(activity.currentUser.getUserId())) {
					activity.ownerView.setVisibility(View.VISIBLE);
					if (activity.ownerMenuItem != null) {
						activity.ownerMenuItem.setVisible(true);
					}
					activity.appendContentParams.setMargins(0, Common.dip2px(activity.context, 26), 0, 0);
					activity.isOwner = true;
				}
				// A non-null store id turns on the store row, its logo and name, and a click
				// listener that opens the shop screen.
				if (MomentDetailsActivity.moment.getStoreId() != null) {
					activity.logoLoader = new ImageLoaderEx(R.mipmap.ic_logo_default_gray);
					activity.storeLayout.setVisibility(View.VISIBLE);
					activity.storeView.setVisibility(View.VISIBLE);
					activity.logoLoader.imageLoad(MomentDetailsActivity.moment.getStoredLogo(), activity.storeLogoView);
					activity.storeNameView.setText(MomentDetailsActivity.moment.getStoreName());
					activity.storeLayout.setOnClickListener(new ShopClickListener(this));
				}

				activity.pagerAdapter = new MomentStatePagerAdapter(activity.getSupportFragmentManager(), MomentDetailsActivity.moment.getMomentAppends(), MomentDetailsActivity.moment.getUserId());
				activity.photoLoader.imageLoad(MomentDetailsActivity.moment.getUserPhoto(), activity.userPhotoView);

				activity.viewPager.setAdapter(activity.pagerAdapter);
				activity.tabIndicator.setTabIndicatorFactory(new TabIndicatorView.ViewPagerIndicatorFactory(activity.viewPager));
				activity.viewPager.setCurrentItem(MomentDetailsActivity.currentIndex);
				// The text is read from the same index the pager is set to, so both show the same
				// page.
				activity.appendContentView.setText(MomentDetailsActivity.moment.getMomentAppends().get(MomentDetailsActivity.currentIndex).getAppendContent());
				if (activity.appendContentView.getLineCount() != 0) {

					// Same rule as on page changes: 52dp for one or two lines, 26dp per line from
					// three lines up.
					if (activity.appendContentView.getLineCount() < 3) {
						activity.appendContentParams.height = Common.dip2px(activity.context, 52);
					} else {
						activity.appendContentParams.height = activity.appendContentView.getLineCount() * Common.dip2px(activity.context, 26);
					}
				} else {
					activity.appendContentView.post(new ContentHeightUpdater(this));
				}
				activity.appendContentView.setLayoutParams(activity.appendContentParams);

				activity.addressView.setText(MomentDetailsActivity.moment.getDetailAddress());
				activity.addressView.setOnClickListener(new OpenMapClickListener(this));
			}
		} catch (Exception e) {
			MyLog.e(activity.TAG, e.getMessage());
		}

	}
}
