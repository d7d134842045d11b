/*
 * Click listener that calls toggleOff when the activity's isToggled flag is set, and toggleOn
 * otherwise.
 */
package com.pellezo.me.activity;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
	final MomentDetailsActivity activity;

	ToggleClickListener(MomentDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isToggled) {
			activity.toggleOff();
		} else {
			activity.toggleOn();
		}
	}
}
