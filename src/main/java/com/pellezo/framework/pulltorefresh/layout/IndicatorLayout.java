/*
 * Slides an arrow image in and out over a pull-to-refresh view and turns the arrow up or down. The
 * constructor picks the slide animations and background from the Mode and listens to both slides.
 * The animation callbacks set visibility, and isShowing checks the running animation before
 * falling back to visibility.
 */
package com.pellezo.framework.pulltorefresh.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.pellezo.framework.pulltorefresh.library.PullToRefreshBase.Mode;
import com.pellezo.me.R;

@SuppressLint("ViewConstructor")
public class IndicatorLayout extends FrameLayout implements AnimationListener {

	private ImageView arrowView;
	private Animation slideIn, slideOut;
	private final Animation rotateUpAnim, rotateDownAnim;

	public IndicatorLayout(Context context, Mode mode) {
		super(context);
		arrowView = new ImageView(context);

		Drawable arrowD = getResources().getDrawable(
				R.mipmap.indicator_arrow);
		arrowView.setImageDrawable(arrowD);
		int padding = getResources().getDimensionPixelSize(
				R.dimen.indicator_internal_padding);
		arrowView.setPadding(padding, padding, padding, padding);

		addView(arrowView);

		int inAnimResId, outAnimResId;
		switch (mode) {
		case PULL_FROM_END: {
			inAnimResId = R.anim.slide_in_from_bottom;
			outAnimResId = R.anim.slide_out_to_bottom;

			setBackgroundResource(R.drawable.indicator_bg_bottom);

			// MATRIX scale type makes the image matrix below take effect. For example, a 40x40
			// drawable turns 180 degrees about (20, 20), so the arrow points the other way in the
			// same place.
			arrowView.setScaleType(ScaleType.MATRIX);

			Matrix flip = new Matrix();
			flip.setRotate(180, arrowD.getIntrinsicWidth() / 2f,
					arrowD.getIntrinsicHeight() / 2f);
			arrowView.setImageMatrix(flip);
			break;
		}
		// default sits before PULL_FROM_START, so any mode other than PULL_FROM_END gets the top
		// slide animations and background.
		default:
		case PULL_FROM_START: {
			inAnimResId = R.anim.slide_in_from_top;
			outAnimResId = R.anim.slide_out_to_top;

			setBackgroundResource(R.drawable.indicator_bg_top);
			break;
		}
		}

		slideIn = AnimationUtils.loadAnimation(context, inAnimResId);
		slideIn.setAnimationListener(this);

		slideOut = AnimationUtils.loadAnimation(context, outAnimResId);
		slideOut.setAnimationListener(this);

		final Interpolator interpolator = new LinearInterpolator();
		// Both rotations pivot at the view centre and run for 150 ms, and fillAfter holds the
		// arrow at its end angle. rotateDownAnim starts at -180, so the pair lines up only when
		// rotateUp and rotateDown alternate.
		rotateUpAnim = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateUpAnim.setInterpolator(interpolator);
		rotateUpAnim.setDuration(150);
		rotateUpAnim.setFillAfter(true);

		rotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateDownAnim.setInterpolator(interpolator);
		rotateDownAnim.setDuration(150);
		rotateDownAnim.setFillAfter(true);
	}

	public final boolean isShowing() {
		final Animation currentAnim = getAnimation();
		if (null != currentAnim) {
			// While a slide is running, the view counts as showing only if it is the slide-in. A
			// view in the middle of sliding out already counts as hidden.
			return slideIn == currentAnim;
		}

		return getVisibility() == View.VISIBLE;
	}

	public void startHide() {
		startAnimation(slideOut);
	}

	public void startShow() {
		// Drops any held rotation so the arrow reappears unturned.
		arrowView.clearAnimation();
		startAnimation(slideIn);
	}

	
	//箭头向上/向下动画
	public void rotateUp() {
		arrowView.startAnimation(rotateUpAnim);
	}
	public void rotateDown() {
		arrowView.startAnimation(rotateDownAnim);
	}	
	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation == slideOut) {
			arrowView.clearAnimation();
			setVisibility(View.GONE);
		} else if (animation == slideIn) {
			setVisibility(View.VISIBLE);
		}
		// Clearing here lets isShowing fall back to visibility once the slide finishes.
		clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// NO-OP
	}

	@Override
	public void onAnimationStart(Animation animation) {
		setVisibility(View.VISIBLE);
	}
}
