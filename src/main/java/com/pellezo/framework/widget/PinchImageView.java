/*
 * Draws the picture through a matrix built from two parts: baseMatrix fits the drawable to the
 * view and is rebuilt for each new drawable and view size, and zoomMatrix gathers the user's
 * scales and drags on top of it. Every change goes through applyMatrix, which combines the two,
 * pushes the picture back over the view and hands the result to ImageView. zoom mirrors the total
 * scale held in zoomMatrix and decides whether a drag moves the picture.
 */
package com.pellezo.framework.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture fits the view and can be zoomed with two fingers (1x to 4x), moved
 * while zoomed, and zoomed in or back by a double tap. A single tap is a click. While zoomed it
 * keeps a parent pager from taking the drag.
 */
public class PinchImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix zoomMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	/**
	 * Kept in step with the scale in zoomMatrix; zoomBy keeps it between 1 and MAX_SCALE.
	 */
	private float zoom = 1f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public PinchImageView(Context context) {
		super(context);
		init(context);
	}

	public PinchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PinchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event lets the detector see the rest of the gesture.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// This fires only once a double tap has been ruled out, so a double tap never also
				// counts as a click.
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Any zoom above fit goes back to fit; at fit, the picture doubles around the tap
				// point.
				if (zoom > 1f) {
					resetZoom();
				} else {
					zoomBy(2f, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// At fit the picture cannot move, so the drag is not taken.
				if (zoom <= 1f) {
					return false;
				}
				// The scroll distances are the previous position minus the current one, hence the
				// negation to make the picture follow the finger.
				zoomMatrix.postTranslate(-distanceX, -distanceY);
				applyMatrix();
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both detectors see every event and tell pinches and taps apart themselves.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		if (getParent() != null) {
			// While the picture is zoomed or two fingers are down, the parent may not take the
			// gesture, so a pager behind the view pans the picture instead of changing page.
			getParent().requestDisallowInterceptTouchEvent(zoom > 1f || event.getPointerCount() > 1);
		}
		// The event is always consumed, so the rest of the gesture keeps coming to this view.
		return true;
	}

	/** The current zoom, 1 when the picture just fits. */
	public float getZoom() {
		return zoom;
	}

	public void zoomBy(float factor, float focusX, float focusY) {
		// Example: at zoom 3 a factor of 2 asks for 6, which is clamped to 4, so the factor
		// actually applied becomes 4 / 3.
		float target = Math.max(1f, Math.min(MAX_SCALE, zoom * factor));
		factor = target / zoom;
		zoom = target;
		// Post-scaling around the focus point keeps that point of the picture under the fingers.
		zoomMatrix.postScale(factor, factor, focusX, focusY);
		applyMatrix();
	}

	/** Back to the fitted picture. */
	public void resetZoom() {
		zoom = 1f;
		zoomMatrix.reset();
		applyMatrix();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// A new picture always starts fitted, with no zoom.
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/** Scales the picture to fit the view, centred, and drops any zoom. */
	protected void fitImage() {
		if (baseMatrix == null) {
			// Called by ImageView's constructor before this class's fields exist.
			return;
		}
		Drawable drawable = getDrawable();
		// Without a drawable or a view size, the matrix stays identity and the picture is drawn at
		// its own size from the top-left corner.
		baseMatrix.reset();
		if (drawable != null && getWidth() > 0 && getHeight() > 0
				&& drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		resetZoom();
	}

	/** Keeps the zoomed picture over the view (no empty edge when it is larger than the view). */
	private void applyMatrix() {
		// Base first, then zoom, so the zoom works in view coordinates.
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(zoomMatrix);
		Drawable drawable = getDrawable();
		if (drawable != null) {
			RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawMatrix.mapRect(rect);
			float dx = 0, dy = 0;
			// Example: in a view 1000 wide, a picture 800 wide with left at 50 gives dx = 100 - 50
			// = 50, which centres it at left 100. A picture wider than the view with left at 30
			// moves back by 30, so no gap shows at the left edge.
			if (rect.width() <= getWidth()) {
				dx = (getWidth() - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < getWidth()) {
				dx = getWidth() - rect.right;
			}
			if (rect.height() <= getHeight()) {
				dy = (getHeight() - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < getHeight()) {
				dy = getHeight() - rect.bottom;
			}
			// The correction also goes into zoomMatrix, so the next gesture starts from the
			// corrected position instead of snapping back.
			zoomMatrix.postTranslate(dx, dy);
			drawMatrix.postTranslate(dx, dy);
		}
		setImageMatrix(drawMatrix);
	}
}
