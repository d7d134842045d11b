/*
 * Opens the shop details screen for the moment's store, reading the static moment at click time
 * and passing its store id under the key moment_id.
 */
package com.pellezo.me.activity;

import android.os.Bundle;
import android.view.View;

import com.pellezo.framework.utils.UIHelper;

class ShopClickListener implements View.OnClickListener {
	final MomentDetailsCallBack callback;

	ShopClickListener(MomentDetailsCallBack callback) {
		super();
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {

		final Bundle b = new Bundle();
		b.putSerializable("moment_id", MomentDetailsActivity.moment.getStoreId());
		UIHelper.startActivity(callback.activity.context, ShopdetailActivity.class, b);
	}
}
