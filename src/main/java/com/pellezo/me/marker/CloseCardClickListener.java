package com.pellezo.me.marker;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Closes the card shown after the points dialog and ends the guide.
 */
class CloseCardClickListener implements OnClickListener {
	final FirstLoginCancelListener parent;

	CloseCardClickListener(FirstLoginCancelListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.layout.setVisibility(View.GONE);
		parent.layout.startAnimation(parent.presenter.outAnimation);
		// The callback must be set, since it is called without a null check.
		parent.presenter.callback.onGuideFinished();
	}

}
