/*
 * Loads the moment for ShopdetailActivity and fills the screen from it. onStart shows a loading
 * dialog; onSuccess hides it, parses the reply into the shared static moment, then sets counts,
 * collection state, distance, owner controls, badge, pager and append text in order. Failure hides
 * loading, toasts and disables the action button.
 */
package com.pellezo.me.activity;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.adapter.MomentDetailStatePagerAdapter;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.common.SysEnums.EnumAuthStatus;
import com.pellezo.me.domain.MomentAppendsModel;
import com.pellezo.me.domain.MomentModel;

class MomentDetailCallback extends RequestCallBack<String> {
    final ShopdetailActivity activity;

    MomentDetailCallback(ShopdetailActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		UIHelper.hideLoading();
		UIHelper.toastMessage(activity.context, R.string.network_anomaly);
		activity.actionButton.setEnabled(false);
	}

	@Override
	public void onStart() {
		super.onStart();
		UIHelper.showLoading(activity.context, "正在加载数据,请稍等...");
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		UIHelper.hideLoading();

		try {
			if (arg0.result != null) {
				ShopdetailActivity.moment = MomentModel.parse(arg0.result);

				activity.loaded = true;

				// Counts below 1 show the bare label; an up count of 4 shows 赞4.
				if (ShopdetailActivity.moment.getUpCount() < 1) {
					activity.praiseButton.setText("赞");
				} else {
					activity.praiseButton.setText("赞"
							+ ShopdetailActivity.moment
							.getUpCount());
				}

				// A non-empty collection id means collected; the icon is set only when the menu
				// item exists, but the flag is always set.
				if (!ShopdetailActivity.moment
						.getCollectionId()
						.equals("")) {
					if (activity.collectMenuItem != null) {
						activity.collectMenuItem.setIcon(R.mipmap.ic_star_yellow_24dp);
					}
					activity.collected = true;
				} else {
					activity.collected = false;
				}

				if (ShopdetailActivity.moment.getCommentCount() <= 0) {
					activity.commentButton.setText("评论");
				} else {
					activity.commentButton.setText("评论"
							+ ShopdetailActivity.moment
							.getCommentCount());
				}

				activity.refreshComments();

                // The current location is shifted by fixed offsets before calculateDistance; the
                // result is cut to int, and from 1000 up integer division gives whole kilometres,
                // so 1999 shows 1km.
                int indexNumber= (int) activity.calculateDistance(ShopdetailActivity.moment.getLatitude(), ShopdetailActivity.moment.getLongitude(), activity.myLocation.getLatitude()+0.00185, activity.myLocation.getLongitude() - 0.00463);
                if(indexNumber < 1000){
                    activity.distanceText.setText(indexNumber + "m");
                }else{
                    activity.distanceText.setText((indexNumber/1000) + "km");
                }

				// Puts the moment's own pictures, content and time in front of its appends, so
				// page 0 is the original post and page n the nth append.
				ShopdetailActivity.moment.getMomentAppends().add(0,
						new MomentAppendsModel(ShopdetailActivity.moment.getPicFiles(),
								ShopdetailActivity.moment.getThunbernailPicFiles(),
								ShopdetailActivity.moment.getMomentContent(), ShopdetailActivity.moment.getCreateTime()));

				// Owner controls show only when the moment's user id equals the current user's.
				if (ShopdetailActivity.moment.getUserId().equals(
						activity.currentUser.getUserId())) {
					activity.ownerButton.setVisibility(View.VISIBLE);
					activity.isOwner = true;
					activity.appendContentParams.setMargins(0,
							com.pellezo.me.common.Common.dip2px(activity.context, 26),
							0, 0);

					// Like collectMenuItem, it may not be made yet; onCreateOptionsMenu reads isOwner.
					if (activity.ownerMenuItem != null) {
						activity.ownerMenuItem.setVisible(true);
					}
				}

				if (ShopdetailActivity.moment.getAuthStatus() == EnumAuthStatus.Authing
						.getValue()) {
					activity.authImage.setImageResource(R.mipmap.ic_unautherized);
				} else if (ShopdetailActivity.moment.getAuthStatus() == EnumAuthStatus.Pass
						.getValue()) {
					activity.authImage.setImageResource(R.mipmap.ic_authenticated);
				}

				// The adapter takes the list with the original post inserted, so it must follow
				// the insertion above.
				activity.pagerAdapter = new MomentDetailStatePagerAdapter(
						activity.getSupportFragmentManager(),
						ShopdetailActivity.moment.getMomentAppends(),
								ShopdetailActivity.moment.getUserId());

				activity.imageLoader.imageLoad(ShopdetailActivity.moment.getUserPhoto(),
						activity.userPhotoImage);

				activity.viewPager.setAdapter(activity.pagerAdapter);
				activity.tabIndicator.setTabIndicatorFactory(new com.rey.material.widget.TabIndicatorView.ViewPagerIndicatorFactory(activity.viewPager));

				// currentPage is static and written by the page-change listener, so a reload
				// returns to the last viewed page; it must index the appends list or get throws.
				activity.viewPager.setCurrentItem(ShopdetailActivity.currentPage);
				
				activity.appendContentText.setText(ShopdetailActivity.moment.getMomentAppends()
						.get(ShopdetailActivity.currentPage).getAppendContent());

				// A line count of 0 means the text is not laid out yet, so AppendHeightRefresher
				// is posted to size it later; otherwise 52dp below three lines, else 26dp per
				// line.
				if (activity.appendContentText.getLineCount() != 0) {
					if (activity.appendContentText.getLineCount() < 3) {
						activity.appendContentParams.height = com.pellezo.me.common.Common
								.dip2px(activity.context, 52);
					} else {
						activity.appendContentParams.height = activity.appendContentText
								.getLineCount()
								* com.pellezo.me.common.Common.dip2px(activity.context, 26);
					}

				} else {
					activity.appendContentText.post(new AppendHeightRefresher(this));
				}

				activity.appendContentText.setLayoutParams(activity.appendContentParams);

				activity.addressText.setText(ShopdetailActivity.moment.getDetailAddress());
				activity.addressText
						.setOnClickListener(new MapOpenListener(this));
			}
		} catch (Exception e) {
		}
	}
}
