/*
 * Reacts to MyScrollView events on the detail screen: one hides the soft keyboard if it is shown,
 * the others show or hide the bottom bar and, for the moment's owner, the owner button. The
 * barShown flag lets each show or hide run only once per change, so repeated scroll events don't
 * restart the animations.
 */
package com.pellezo.me.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pellezo.framework.widget.MyScrollView;

class ScrollStateListener implements MyScrollView.OnMySrollListener {
    final ShopdetailActivity activity;

    ScrollStateListener(ShopdetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollHintKey() {
		if (activity.keyboardShown) {
			activity.inputMethodManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onScrollShow() {
		if (!activity.barShown) {
			activity.barShown = true;

			activity.bottomBar.clearAnimation();
			// Alpha is reset to 1 because hiding leaves it at 0, and the bar is re-enabled so taps
			// work again.
			activity.bottomBar.setAlpha(1.0f);
			activity.bottomBar.startAnimation(activity.showAnimation);
			activity.bottomBar.setEnabled(true);
			activity.bottomBar.setClickable(true);

			if (activity.isOwner) {
				activity.ownerButton.clearAnimation();
				activity.ownerButton.setVisibility(View.VISIBLE);
				activity.ownerButton.startAnimation(activity.showAnimation);
			}
		}
	}

	@Override
	public void onScrollHint() {
		if (activity.barShown) {
			activity.barShown = false;
			activity.bottomBar.clearAnimation();
			activity.bottomBar.startAnimation(activity.hideAnimation);
			activity.bottomBar.setAlpha(0.0f);
			activity.bottomBar.setEnabled(false);
			activity.bottomBar.setClickable(false);

			if (activity.isOwner) {
				activity.ownerButton.clearAnimation();
				activity.ownerButton.startAnimation(activity.hideAnimation);
				activity.ownerButton.setVisibility(View.GONE);
			}
		}
	}
}
