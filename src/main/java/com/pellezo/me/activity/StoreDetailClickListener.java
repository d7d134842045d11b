package com.pellezo.me.activity;

import android.os.Bundle;
import android.view.View;

import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.domain.StoreModel;

/**
 * Click handler for a store card's detail link. It opens ShopdetailActivity for a result with
 * request code 3, passing only the card's moment id under "moment_id" rather than the whole
 * StoreModel.
 */
class StoreDetailClickListener implements View.OnClickListener {

	private ShopkeeperAdapter adapter;
	private StoreModel data;

	StoreDetailClickListener(ShopkeeperAdapter adapter, StoreModel data) {
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("moment_id", this.data.getMomentId());
		UIHelper.startActivityForResult(this.adapter.activity, ShopdetailActivity.class, 3, bundle);
	}

}
