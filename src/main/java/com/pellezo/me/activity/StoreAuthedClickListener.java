package com.pellezo.me.activity;

import android.os.Bundle;
import android.view.View;

import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.domain.StoreModel;

/**
 * Click handler for cards whose status is not Authing. It passes the same "authmoment" StoreModel
 * to AuthActivity, but uses plain startActivity, so no result returns to the shopkeeper activity.
 */
class StoreAuthedClickListener implements View.OnClickListener {

	private ShopkeeperAdapter adapter;
	private StoreModel data;

	StoreAuthedClickListener(ShopkeeperAdapter adapter, StoreModel data) {
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("authmoment", this.data);
		UIHelper.startActivity(this.adapter.activity, AuthActivity.class, bundle);
	}

}
