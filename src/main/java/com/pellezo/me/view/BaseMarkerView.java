package com.pellezo.me.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Common base for marker views. It only forwards the LinearLayout constructors.
 */
public class BaseMarkerView extends LinearLayout {

	public BaseMarkerView(Context context) {
		super(context);
	}

	public BaseMarkerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseMarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * This four-argument LinearLayout constructor exists from API 21 on, so calling it on older
	 * devices fails.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public BaseMarkerView(Context context, AttributeSet attrs, int defStyleAttr,
						  int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

}
