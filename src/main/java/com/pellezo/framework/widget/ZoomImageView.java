/*
 * Makes PinchImageView's fitImage callable from outside as updateLayout, so a caller that has just
 * set a new picture can fit it to the view again.
 */
package com.pellezo.framework.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The zoomable picture of the preview dialog: a PinchImageView whose fit is redone by
 * updateLayout() after a new bitmap is set.
 */
public class ZoomImageView extends PinchImageView {

	public ZoomImageView(Context context) {
		super(context);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Fits the current picture to the view again, with no zoom. */
	public void updateLayout() {
		fitImage();
	}
}
