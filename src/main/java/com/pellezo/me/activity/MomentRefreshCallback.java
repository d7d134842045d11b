/*
 * Reloads the moment after a change and rebuilds the detail pager. onStart shows a loading dialog;
 * onSuccess hides it, re-parses the reply into the shared static moment, puts the moment's own
 * content in front of its appends, replaces the pager adapter, refreshes the tab indicator and
 * jumps to the last page. Failure hides loading and toasts.
 */
package com.pellezo.me.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.adapter.MomentDetailStatePagerAdapter;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.MomentAppendsModel;
import com.pellezo.me.domain.MomentModel;

class MomentRefreshCallback extends RequestCallBack<String> {
    final ShopdetailActivity activity;

    MomentRefreshCallback(ShopdetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		UIHelper.hideLoading();
		UIHelper.toastMessage(activity.context, R.string.network_anomaly);
	}

	@Override
	public void onStart() {
		super.onStart();
		UIHelper.showLoading(activity.context, "加载数据,请稍等...");
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		UIHelper.hideLoading();
		try {
			ShopdetailActivity.moment = MomentModel.parse(arg0.result);

			if (ShopdetailActivity.moment != null) {
				// Keeps page 0 as the original post, matching the list layout MomentDetailCallback
				// builds.
				ShopdetailActivity.moment.getMomentAppends().add(0,
						new MomentAppendsModel(ShopdetailActivity.moment.getPicFiles(),
								ShopdetailActivity.moment.getThunbernailPicFiles(),
								ShopdetailActivity.moment.getMomentContent(), ShopdetailActivity.moment.getCreateTime()));

				activity.pagerAdapter = new MomentDetailStatePagerAdapter(
						activity.getSupportFragmentManager(),
						ShopdetailActivity.moment.getMomentAppends(),
								ShopdetailActivity.moment.getUserId());
				activity.viewPager.setAdapter(activity.pagerAdapter);
				activity.pagerAdapter.notifyDataSetChanged();

				activity.tabIndicator.getAdapter().notifyDataSetChanged();
				// Jumps to the last index; with only the original post the list has size 1, so
				// page 0 is chosen.
				activity.viewPager.setCurrentItem(ShopdetailActivity.moment.getMomentAppends().size() - 1);
			}
		} catch (Exception e) {
		}

	}
}
