/*
 * Reloads the moment and rebuilds the append pager. It shows a loading dialog on start, replaces
 * the static moment with the parsed reply, prepends the main post as page zero, attaches a new
 * pager adapter and selects the last page.
 */
package com.pellezo.me.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.adapter.MomentStatePagerAdapter;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.MomentAppendsModel;
import com.pellezo.me.domain.MomentModel;

/**
 * 加载身边事回调
 */
class LoadMomentCallBack extends RequestCallBack<String> {
	final MomentDetailsActivity activity;

	LoadMomentCallBack(MomentDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		UIHelper.hideLoading();
		UIHelper.toastMessage(activity.context, R.string.network_anomaly);
	}

	@Override
	public void onStart() {
		super.onStart();
		UIHelper.showLoading(activity.context, "加载数据,请稍等...");
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		UIHelper.hideLoading();
		try {
			MomentDetailsActivity.moment = MomentModel.parse(responseInfo.result);
			if (MomentDetailsActivity.moment != null) {
				// Prepending keeps the original content, pictures and time at index 0, so the
				// appends follow it in the pager.
				MomentDetailsActivity.moment.getMomentAppends().add(0, new MomentAppendsModel(MomentDetailsActivity.moment.getPicFiles(), MomentDetailsActivity.moment.getThunbernailPicFiles(), MomentDetailsActivity.moment.getMomentContent(), MomentDetailsActivity.moment.getCreateTime()));
				activity.pagerAdapter = new MomentStatePagerAdapter(activity.getSupportFragmentManager(), MomentDetailsActivity.moment.getMomentAppends(), MomentDetailsActivity.moment.getUserId());
				activity.viewPager.setAdapter(activity.pagerAdapter);
				activity.pagerAdapter.notifyDataSetChanged();
				// The tab indicator's adapter is notified too, so its tabs match the new page
				// count.
				activity.tabIndicator.getAdapter().notifyDataSetChanged();
				// Selecting size - 1 opens the last page; with two appends the list holds three
				// entries and index 2 is chosen.
				activity.viewPager.setCurrentItem(MomentDetailsActivity.moment.getMomentAppends().size() - 1);
			}
		} catch (Exception e) {

		}
	}
}
