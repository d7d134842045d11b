package com.pellezo.me.activity;

import android.os.Bundle;
import android.view.View;

import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.domain.StoreModel;

/**
 * Click handler for a card in the Authing state. It opens AuthActivity for a result with request
 * code 2 and passes the card's whole StoreModel under "authmoment", so the shopkeeper activity
 * hears back when it closes.
 */
class StoreAuthClickListener implements View.OnClickListener {

	private ShopkeeperAdapter adapter;
	private StoreModel data;

	StoreAuthClickListener(ShopkeeperAdapter adapter, StoreModel data) {
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("authmoment", this.data);
		UIHelper.startActivityForResult(this.adapter.activity, AuthActivity.class, 2, bundle);
	}

}
