/*
 * An ImageView subclass whose two-argument constructor chains to the three-argument one with style
 * 0 and keeps the Context. Its fields hold a matrix, a mode, a 3.0 maximum scale, a bitmap, two
 * enable flags and a listener.
 */
package com.pellezo.framework.extended;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewEx extends ImageView {
	
	Matrix imageMatrix = null;
	private int mode = 0;
	float maxScale = 3.0f;
	Boolean flag = false;
	long lastTime = 0;
	Bitmap bitmap = null;
	Boolean enabledFirst = true;
	Boolean enabledSecond = true;
	private Context context;
	ImageViewListener listener = null;	
	public ImageViewEx(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public ImageViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}
}
