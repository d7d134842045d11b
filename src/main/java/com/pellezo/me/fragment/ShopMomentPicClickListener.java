/*
 * Packs the moment-append data held in ShopdetailActivity's static fields into a Bundle, and
 * starts the picture activity for a result from the fragment's activity.
 */
package com.pellezo.me.fragment;

import android.os.Bundle;
import android.view.View;

import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.activity.MommentPicActivity;
import com.pellezo.me.activity.ShopdetailActivity;

/**
 * Opens the picture viewer with request code 1.
 */
class ShopMomentPicClickListener implements View.OnClickListener {
	final ShopMomentPicFragment fragment;

	ShopMomentPicClickListener(ShopMomentPicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View arg0) {
		Bundle bundle = new Bundle();
		// Sends the static ShopdetailActivity fields, not this fragment's own model.
		bundle.putSerializable("moment_appends", ShopdetailActivity.momentAppends);
		bundle.putInt("moment_appends_id", ShopdetailActivity.momentAppendsId);
		// Uses fragment.getActivity(), so the click must come while the fragment is attached.
		UIHelper.startActivityForResult(fragment.getActivity(), MommentPicActivity.class,1,bundle);
	}

}
