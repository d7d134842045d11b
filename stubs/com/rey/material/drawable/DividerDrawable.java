/*
 * Small replacement for rey5137 material's DividerDrawable: a line along the bottom edge whose
 * colour comes from a ColorStateList (setColor) and follows the drawable's state.
 */
package com.rey.material.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DividerDrawable extends Drawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorStateList mColorStateList;
    private final int mHeight;

    public DividerDrawable(int height, ColorStateList colorStateList) {
        mHeight = height;
        mPaint.setStyle(Paint.Style.FILL);
        setColor(colorStateList);
    }

    public void setColor(ColorStateList colorStateList) {
        mColorStateList = colorStateList;
        onStateChange(getState());
        invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        return mColorStateList != null && mColorStateList.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // The paint takes the new colour at once. The library's DividerDrawable instead fades from
        // the old colour to the new one over its animation duration.
        int color = mColorStateList == null ? 0 : mColorStateList.getColorForState(state, mColorStateList.getDefaultColor());
        if (mPaint.getColor() != color) {
            mPaint.setColor(color);
            return true;
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawRect(bounds.left, bounds.bottom - mHeight, bounds.right, bounds.bottom, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
