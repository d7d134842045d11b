/*
 * Scroll callbacks for the details screen. They hide or show the bar layout, and the owner view
 * for owners, using the activity's shared animations, and close the keyboard while scrolling.
 */
package com.pellezo.me.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pellezo.framework.widget.MyScrollView;

class MomentScrollListener implements MyScrollView.OnMySrollListener {
	final MomentDetailsActivity activity;

	MomentScrollListener(MomentDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onScrollHint() {
		// isBarShown makes repeated hide events a no-op until the bar is shown again.
		if (activity.isBarShown) {
			activity.isBarShown = false;

			activity.barLayout.clearAnimation();
			activity.barLayout.startAnimation(activity.hideAnimation);
			activity.barLayout.setAlpha(0);
			activity.barLayout.setEnabled(false);
			activity.barLayout.setClickable(false);

			if (activity.isOwner) {
				activity.ownerView.clearAnimation();
				activity.ownerView.startAnimation(activity.hideAnimation);
				activity.ownerView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onScrollHintKey() {
		if (activity.isKeyboardShown) {
			// toggleSoftInput would open the keyboard if it were closed, so it is only called
			// while isKeyboardShown is set.
			activity.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onScrollShow() {
		if (!activity.isBarShown) {
			activity.isBarShown = true;

			activity.barLayout.clearAnimation();
			// Alpha is restored before the show animation starts, so the bar is not drawn
			// transparent.
			activity.barLayout.setAlpha(1);
			activity.barLayout.startAnimation(activity.showAnimation);
			activity.barLayout.setEnabled(true);
			activity.barLayout.setClickable(true);

			if (activity.isOwner) {
				activity.ownerView.clearAnimation();
				activity.ownerView.setVisibility(View.VISIBLE);
				activity.ownerView.startAnimation(activity.showAnimation);
			}
		}
	}
}
