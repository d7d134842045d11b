/*
 * Shows an image center-cropped by default, but when the view is relatively wider than the image
 * it scales the image to the view's width and pins it to the top, so the bottom is cut off. The
 * check runs on every draw, and setImageDrawable puts back CENTER_CROP so each new image starts in
 * that mode.
 */
package com.pellezo.framework.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * @ClassName: CropHeadImageView
 *           <p>
 *           图片宽高比小于控件宽高比时按宽度缩放,否则居中裁剪
 */
public class CropHeadImageView extends ImageView {

    public CropHeadImageView(Context context) {
	super(context);
    }

    public CropHeadImageView(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    public CropHeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
	super(context, attrs, defStyleAttr);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
	Drawable mDrawable = getDrawable();
	// 在onDraw中对imageview的src进行按比例放大缩小
	// 这里需要注意drawable内部的宽高（getIntrinsicWidth()和getIntrinsicHeight()）
	if (mDrawable != null && getHeight() > 0 && getWidth() > 0 && getWidth() * mDrawable.getIntrinsicHeight() > getHeight() * mDrawable.getIntrinsicWidth()) {
	    // Wider case, e.g. view 400x200 and image 100x100 give 400*100 = 40000 > 200*100 = 20000,
	    // so scale 4 makes the image 400x400 and only its top 200 pixels show.
	    Matrix bMatrix = new Matrix();
	    float scale = (float) getWidth() / (float) mDrawable.getIntrinsicWidth();
	    bMatrix.postScale(scale, scale);
	    // MATRIX mode stays set until the next setImageDrawable call resets it.
	    setScaleType(ScaleType.MATRIX);
	    setImageMatrix(bMatrix);
	}
	super.onDraw(canvas);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
	super.setImageDrawable(drawable);
	setScaleType(ScaleType.CENTER_CROP);
    }
}
