/*
 * Clips the canvas to a circle before the ImageView draws its picture, then restores it
 * afterwards. The circle is centred in the view and its radius is half the shorter side. One Path
 * is reused and rebuilt on every draw, so size changes need no extra handling.
 */
package com.pellezo.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * @ClassName: RoundedImageView
 *           <p>
 *           圆形图片控件：按控件中心、以较短边的一半为半径裁剪后再绘制图片（头像等）
 */
public class RoundedImageView extends ImageView {

    private final Path clipPath = new Path();

    public RoundedImageView(Context context) {
	super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
	super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
	int width = getWidth();
	int height = getHeight();
	// A view that has not been laid out has no circle to clip to, so nothing is drawn.
	if (width == 0 || height == 0) {
	    return;
	}
	// Whatever the drawable and scale type draw is cut to the circle, so the corners stay
	// transparent.
	clipPath.reset();
	// For a 200 by 120 view the circle is centred at (100, 60) with radius 60, so the 40-pixel
	// strips at each side are cut off.
	clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
	int saveCount = canvas.save();
	canvas.clipPath(clipPath);
	super.onDraw(canvas);
	// Restoring to the saved count removes the clip, so drawing that follows on the same canvas is
	// not limited to the circle.
	canvas.restoreToCount(saveCount);
    }
}
