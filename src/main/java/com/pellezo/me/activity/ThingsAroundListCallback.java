package com.pellezo.me.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.database.dao.DbOperations;
import com.pellezo.database.domain.SysData;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.ThingsAroundListModle;

/**
 * Applies one page of things-around results to ThingsAroundActivity. Page 1 clears dataList and
 * thingsData, and a non-empty later page drops the last dataList entry first. On an empty first
 * page, the empty view is shown if the "thing_around" database flag is already "true". Otherwise
 * the flag is stored and a dialog opens, whose confirm runs AddThingsDialogListener. A non-empty
 * page sets load-more by its size, replaces thingsData and passes it to showThings. A failure
 * undoes the increment from ThingsAroundLoadListener, and the finally block stops refreshing and
 * notifies the adapter even after the early returns.
 */
class ThingsAroundListCallback extends RequestCallBack<String> {

	/**
	 * Package-visible because AddThingsDialogListener reaches the activity through it.
	 */
	ThingsAroundActivity activity;
	/**
	 * Page this request was made for, captured at construction so that later changes to
	 * activity.page do not alter how the response is applied.
	 */
	private int page;
	private boolean loadMore;

	ThingsAroundListCallback(ThingsAroundActivity activity, int page,
			boolean loadMore) {
		this.activity = activity;
		this.page = page;
		this.loadMore = loadMore;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (this.loadMore) {
			this.activity.page--;
		}

		this.activity.refreshLayout.setRefreshing(false);
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		try {
			this.activity.listModel = ThingsAroundListModle
					.parse(response.result);

			if (page == 1) {
				activity.dataList.clear();
				activity.thingsData.clear();
			} else if (activity.listModel.getData().size() > 0) {
				activity.dataList.remove(activity.dataList.size() - 1);
			}

			// An empty later page steps activity.page back and leaves both lists as they were.
			if (loadMore && activity.listModel.getData().size() == 0) {
				activity.page--;
			} else {
				if (activity.listModel.getData().size() == 0 && page == 1) {
					final SysData sysData = DbOperations
							.getSysData("thing_around");
					if (sysData != null) {
						String str = sysData.getSysValue();
						if (!TextUtils.isEmpty(str) && str.equals("true")) {
							SharedHelper.put("thing_around", true);
							activity.emptyView.setVisibility(View.VISIBLE);
							return;
						}
					}
					// Recorded before the dialog opens, so the next empty first page shows the
					// empty view instead of the dialog again.
					SharedHelper.put("thing_around", true);
					DbOperations.saveSysData(new SysData("thing_around", "true"));
					// 弹出提示框;
					activity.recyclerView.setVisibility(View.GONE);
					View view = LayoutInflater.from(
							activity.mContext).inflate(
							R.layout.view_addthings, null);
					UIHelper.showDialog(activity.mContext, "", "取消", "确认", view,
								new AddThingsDialogListener(ThingsAroundListCallback.this));
					return;
				}
				// Fewer than 10 items ends loading more; 10 or more keeps it on.
				if (activity.listModel.getData().size() < 10) {
					activity.refreshLayout.setLoading(false);
					activity.adapter.setLoadMoreEnabled(false);
				} else {
					activity.refreshLayout.setLoading(true);
					activity.adapter.setLoadMoreEnabled(true);
				}
				activity.recyclerView.setVisibility(View.VISIBLE);
				activity.thingsData = activity.listModel.getData();
				activity.showThings(activity.thingsData);
			}
		} catch (Exception ex) {

		} finally {
			activity.refreshLayout.setRefreshing(false);
			activity.adapter.notifyDataSetChanged();
		}
	}

}
