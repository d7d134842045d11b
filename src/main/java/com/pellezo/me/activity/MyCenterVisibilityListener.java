/*
 * Implements MainMomentCallback for MyCenterActivity but reacts only to the unread count. The
 * badge is shown when the count is above zero and set to GONE otherwise, and the other two
 * callbacks do nothing.
 */
package com.pellezo.me.activity;

import android.view.View;

import com.pellezo.me.domain.MomentModel;
import com.pellezo.me.marker.MainMomentCallback;

class MyCenterVisibilityListener implements MainMomentCallback
{
	final MyCenterActivity activity;

	MyCenterVisibilityListener(MyCenterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onGuideFinished()
	{
	}

	@Override
	public void onUnreadCountLoaded(int j)
	{
		this.activity.badgeView.setVisibility(j > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onFirstMomentPublished(MomentModel moment)
	{
	}

}
