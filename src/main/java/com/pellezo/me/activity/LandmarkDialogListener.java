/*
 * Dialog callback for UpdataLandmarkActivity. Confirming closes the activity with finish(), and
 * cancelling leaves it open.
 */
package com.pellezo.me.activity;

import com.rey.material.app.Dialog;
import com.pellezo.me.callback.DialogCallback;

class LandmarkDialogListener implements DialogCallback {

	private UpdataLandmarkActivity activity;
	
	LandmarkDialogListener(UpdataLandmarkActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(Dialog dialog) {
		
	}

	@Override
	public void ok(Dialog dialog) {
		activity.finish();
	}
	
}
