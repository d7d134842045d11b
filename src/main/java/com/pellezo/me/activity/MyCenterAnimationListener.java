/*
 * Tracks MyCenterActivity's header animation through the shared animationEnded flag, which is
 * false while it runs and true once it ends.
 */
package com.pellezo.me.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class MyCenterAnimationListener implements Animation.AnimationListener
{
	final MyCenterActivity activity;

	MyCenterAnimationListener(MyCenterActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public void onAnimationEnd(Animation arg0)
	{
        this.activity.animationEnded = true;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.activity.animLayout.getLayoutParams();
		// Top and bottom margins are zeroed and left and right margins are kept. The animation is
		// then cleared, the new layout params are applied, and only after that is the content
		// layout made visible.
		layoutParams.setMargins(layoutParams.leftMargin, 0, layoutParams.rightMargin, 0);
		
		this.activity.animLayout.clearAnimation();
		this.activity.animLayout.setLayoutParams(layoutParams);
        this.activity.contentLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation arg0)
	{
	}

	@Override
	public void onAnimationStart(Animation arg0)
	{
		this.activity.animationEnded = false;
	}

}
