/*
 * Dialog callback: confirming opens MomentReleaseActivity for a result, with a "thing_around"
 * boolean extra set to true. Cancelling does nothing.
 */
package com.pellezo.me.activity;

import android.content.Intent;
import android.os.Bundle;

import com.rey.material.app.Dialog;
import com.pellezo.me.callback.DialogCallback;

class AddThingsDialogListener implements DialogCallback {

	private ThingsAroundListCallback parent;
	
	AddThingsDialogListener(ThingsAroundListCallback parent) {
		this.parent = parent;
	}
	
	@Override
	public void onCancel(Dialog dialog) {
		
	}

	@Override
	public void ok(Dialog dialog) {
		// 跳转日记界面
		Bundle bundle = new Bundle();
		bundle.putBoolean("thing_around", true);
		Intent intent = new Intent();
		intent.setClass(parent.activity.mContext, MomentReleaseActivity.class);
		intent.putExtras(bundle);
		// The result comes back to the things-around activity with request code 144.
		parent.activity.startActivityForResult(intent, 144);
	}
	
}
