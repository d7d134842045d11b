/*
 * Turns touches on a MatrixImageView into pan and pinch-zoom changes to its image matrix. onTouch
 * keeps a mode: a first finger starts dragging, a second switches to zooming, and a CENTER scale
 * type locks a mode that ignores both. Each step copies the view's matrix into a shared scratch
 * matrix, reads scale at indexes 0 and 4 and translation at 2 and 5, clamps the change and writes
 * the matrix back. Except a second finger in the locked mode, every event then goes to the view's
 * gesture detector, whose result onTouch returns.
 */
package com.pellezo.me.camera.album.view;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class MatrixTouchListener implements View.OnTouchListener {

	final MatrixImageView imageView;
	/**
	 * minScale is the factor reset applies to baseMatrix when not zoomed; maxScale caps the
	 * matrix's x scale during a pinch.
	 */
	float minScale;
	float maxScale;

	/**
	 * Set on each ACTION_DOWN: false when that side's image edge already lies at or inside the
	 * view edge, so dragging that way is refused.
	 */
	boolean canMoveLeft;
	boolean canMoveRight;

	/**
	 * 0 idle, 1 dragging after ACTION_DOWN, 2 zooming after a second finger, 3 locked when the
	 * scale type is CENTER.
	 */
	private int touchMode;
	private Matrix matrix;
	private PointF lastPoint;
	/**
	 * Finger distance at the previous zoom step.
	 */
	private float lastSpan;

	/**
	 * True from ACTION_DOWN until a drag gets past the edge-flag check in clampHorizontal; while
	 * true, a mostly sideways drag against a blocked edge sends onTouchUp.
	 */
	boolean pendingFit;

	public MatrixTouchListener(MatrixImageView imageView) {
		this.imageView = imageView;
		maxScale = 6f;
		minScale = 2f;
		touchMode = 0;
		matrix = new Matrix();

		pendingFit = false;

		lastPoint = new PointF();
	}

	/**
	 * Images shorter than the view do not move vertically; otherwise the step is limited so no gap
	 * opens at the top or bottom. Example: height 1000 at scale 2 in an 800 view allows translateY
	 * from -1200 to 0, so at -100 a step of 300 becomes 100.
	 */
	private float clampVertical(float[] values, float dy) {
		float viewHeight = imageView.getHeight();
		if (imageView.contentHeight * values[4] < viewHeight) {
			dy = 0;
		} else if (values[5] + dy > 0) {
			dy = -values[5];
		} else if (values[5] + dy < -(imageView.contentHeight * values[4] - viewHeight)) {
			dy = -(imageView.contentHeight * values[4] - viewHeight) - values[5];
		}
		return dy;
	}

	/**
	 * A step toward a blocked side is zeroed, and if it is mostly sideways (dx -50, dy 10 gives 20
	 * > 10) while pendingFit holds, onTouchUp is sent. Otherwise both flags and pendingFit are
	 * cleared for the rest of the gesture and dx is clamped the same way clampVertical clamps dy.
	 */
	private float clampHorizontal(float[] values, float dx, float dy) {
		float viewWidth = imageView.getWidth();
		if (!canMoveLeft && dx < 0) {
			if (Math.abs(dx) * 0.4F > Math.abs(dy) && pendingFit) {
				notifyTouchUp();
			}
			dx = 0;
		} else if (!canMoveRight && dx > 0) {
			if (Math.abs(dx) * 0.4F > Math.abs(dy) && pendingFit) {
				notifyTouchUp();
			}
			dx = 0;
		} else {
			canMoveLeft = true;
			canMoveRight = true;
			if (pendingFit) {
				pendingFit = false;
			}
			if (imageView.contentWidth * values[0] < viewWidth) {
				dx = 0;
			} else if (values[2] + dx > 0) {
				dx = -values[2];
			} else if (values[2] + dx < -(imageView.contentWidth * values[0] - viewWidth)) {
				dx = -(imageView.contentWidth * values[0] - viewWidth)
						- values[2];
			}
		}
		return dx;
	}

	/**
	 * Zooming in, or landing below fitScale, pivots on the view centre. When zooming out, the
	 * pivot moves to the left or right view edge if scaling about the centre would pull that
	 * side's image edge inside the view; the right-edge test wins.
	 */
	private PointF computeFocusPoint(float scale, float[] values) {
		if (values[0] * scale < imageView.fitScale || scale >= 1) {
			return new PointF(imageView.getWidth() / 2,
					imageView.getHeight() / 2);
		}
		float px = imageView.getWidth() / 2;
		float py = imageView.getHeight() / 2;
		float hW = imageView.getWidth() / 2 - values[2];
		if (hW * scale < imageView.getWidth() / 2) {
			px = 0f;
		}
		hW = imageView.contentWidth * values[0] + values[2];
		if (hW * scale < imageView.getWidth()) {
			px = imageView.getWidth();
		}
		return new PointF(px, py);
	}

	/**
	 * Example: x scale 4 and step 2 would give 8 > 6, so the step becomes 1.5.
	 */
	private float clampScale(float scale, float[] values) {
		if (values[0] * scale > maxScale) {
			scale = maxScale / values[0];
		}
		return scale;
	}

	private void notifyTouchDown() {
		if (imageView.touchListener != null) {
			imageView.touchListener.onTouchDown();
		}
	}

	/**
	 * Scales by the ratio of the current finger span to the previous one, so each move applies
	 * only the change since the last; spans of 10 pixels or less are skipped and leave lastSpan as
	 * it was.
	 */
	private void zoom(MotionEvent event) {
		if (event.getPointerCount() < 2) {
			return;
		}
		float span = getSpan(event);
		if (span > 10f) {
			float scale = span / lastSpan;
			lastSpan = span;
			matrix.set(imageView.getImageMatrix());
			float values[] = new float[9];
			matrix.getValues(values);
			scale = clampScale(scale, values);
			PointF point = computeFocusPoint(scale, values);
			matrix.postScale(scale, scale, point.x, point.y);
			imageView.setImageMatrix(matrix);
		}
	}

	private float getSpan(MotionEvent event) {
		float f = event.getX(1) - event.getX(0);
		float f2 = event.getY(1) - event.getY(0);
		return (float) Math.sqrt(f * f + f2 * f2);
	}

	private void notifyTouchUp() {
		if (imageView.touchListener != null) {
			imageView.touchListener.onTouchUp();
		}
	}

	/**
	 * 设定拖拽移动的边界
	 */
	private void updateEdgeFlags() {
		canMoveRight = true;
		canMoveLeft = true;
		pendingFit = true;
		float[] values = new float[9];
		imageView.getImageMatrix().getValues(values);
		if (values[2] >= 0) {
			canMoveRight = false;
		}
		float scaledWidth = (float) imageView.contentWidth * values[0];
		if (values[2] + scaledWidth <= (float) imageView.getWidth()) {
			canMoveLeft = false;
		}
	}

	/**
	 * Exact float comparison with fitScale, so any difference, even below fit, counts as zoomed.
	 */
	private boolean isZoomed() {
		float[] matrices = new float[9];
		imageView.getImageMatrix().getValues(matrices);
		return matrices[0] != imageView.fitScale;
	}

	/**
	 * Below fit scale the image snaps back to baseMatrix; otherwise an image shorter than the view
	 * is centred vertically, e.g. view 800 and scaled height 600 give translateY 100.
	 */
	private void fixVerticalPosition() {
		if (isAtMinScale()) {
			matrix.set(imageView.baseMatrix);
			imageView.setImageMatrix(matrix);
		} else {
			float[] matrices = new float[9];
			imageView.getImageMatrix().getValues(matrices);
			float scaledHeight = (float) imageView.contentHeight * matrices[4];
			if (scaledHeight < (float) imageView.getHeight()) {
				float dy = ((float) imageView.getHeight() - scaledHeight) / 2.0F;
				if (dy != matrices[5]) {
					matrix.set(imageView.getImageMatrix());
					matrix.postTranslate(0.0F, dy - matrices[5]);
					imageView.setImageMatrix(matrix);
				}
			}
		}
	}

	private boolean isAtMinScale() {
		float[] matrices = new float[9];
		imageView.getImageMatrix().getValues(matrices);
		return matrices[0] < imageView.fitScale;
	}

	/**
	 * The view must be in MATRIX scale type for setImageMatrix to take effect; with CENTER the
	 * mode becomes 3 instead, which blocks drag and pinch.
	 */
	private void setupScaleType() {
		ImageView.ScaleType scaleType = imageView.getScaleType();
		if (scaleType != ImageView.ScaleType.CENTER) {
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
		} else {
			touchMode = 3;
		}
	}

	/**
	 * Toggles between states: when zoomed it returns to baseMatrix, otherwise it scales baseMatrix
	 * by minScale, 2, about the view centre.
	 */
	public void reset() {
		float scale = isZoomed() ? 1.0F : minScale;
		matrix.set(imageView.baseMatrix);
		matrix.postScale(scale, scale, imageView.getWidth() / 2,
				imageView.getHeight() / 2);
		imageView.setImageMatrix(matrix);
	}

	/**
	 * At fit scale nothing pans and onTouchUp is sent. Moves of 10 pixels or less leave lastPoint
	 * unchanged, so small moves add up until one passes. dy is clamped first because
	 * clampHorizontal's sideways test uses the clamped value.
	 */
	public void drag(MotionEvent event) {
		if (!isZoomed()) {
			notifyTouchUp();
			return;
		}
		float dx = event.getX() - lastPoint.x;
		float dy = event.getY() - lastPoint.y;
		double span = Math.sqrt((double) (dx * dx + dy * dy));
		if (span <= 10.0D) {
			return;
		}
		lastPoint.set(event.getX(), event.getY());
		matrix.set(imageView.getImageMatrix());
		float[] values = new float[9];
		matrix.getValues(values);
		dy = clampVertical(values, dy);
		dx = clampHorizontal(values, dx, dy);
		matrix.postTranslate(dx, dy);
		imageView.setImageMatrix(matrix);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchMode = 1;
			lastPoint.set(event.getX(), event.getY());
			// May overwrite the mode just set with 3.
			setupScaleType();
			notifyTouchDown();
			updateEdgeFlags();
			break;
		case MotionEvent.ACTION_POINTER_1_DOWN:
			// The locked mode consumes the second finger without passing it to the gesture
			// detector.
			if (touchMode == 3)  {
				return true;
			}
			touchMode = 2;
			lastSpan = getSpan(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == 2) {
				zoom(event);
			} else if (touchMode == 1) {
				drag(event);
			} else {
				// Idle or locked mode sends onTouchUp on every move.
				notifyTouchUp();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release and cancel share this path: vertical fix-up first, then onTouchUp.
			fixVerticalPosition();
			notifyTouchUp();
		}
		return imageView.gestureDetector.onTouchEvent(event);
	}

}
