/*
 * Builds a title bar in code from styled XML attributes: a left button, a right button and a
 * centred title, each given its text and colour, with a background drawable for the buttons. All
 * values are read once in the constructor, so later attribute changes have no effect. The title
 * view is held only in a local variable, so nothing here can update it afterwards.
 */
package com.pellezo.me.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.me.R;

/**
 * 公用头部文件
 */
public class CommonHead extends RelativeLayout
{

	private Button btnLeft, btnRight;

	private String leftText;
	private int leftColor;
	private Drawable leftBackGround;

	private String rightText;
	private int rightColor;
	private Drawable rightBackGround;

	private String titleText;
	private int titleColor;
	private float titleSize;

	private LayoutParams leftParams, titleParams, rightParams;

	public CommonHead(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.CommonHead);
		// The indices 0 to 8 are positions in R.styleable.CommonHead, so reordering that
		// array changes which attribute each read picks up. Missing colours default to 0.
		titleText = ta.getString(0);
		titleColor = ta
				.getColor(2, 0);
		// getDimension returns pixels already scaled for density, which is why the title size is
		// later applied with COMPLEX_UNIT_PX; a missing size yields 0.
		titleSize = ta.getDimension(
				1, 0);

		leftText = ta
				.getString(3);
		leftColor = ta.getColor(
				4, 0);
		leftBackGround = ta
				.getDrawable(5);

		rightText = ta
				.getString(6);
		rightColor = ta.getColor(
				7, 0);
		rightBackGround = ta
				.getDrawable(8);
		// Recycling must come after the last read, because the array cannot be used once recycled.
		ta.recycle();

		btnLeft = new Button(context);
		btnLeft.setText(leftText);
		btnLeft.setTextColor(leftColor);
		btnLeft.setBackgroundDrawable(leftBackGround);

		leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(btnLeft, leftParams);

		btnRight = new Button(context);
		btnRight.setText(rightText);
		btnRight.setTextColor(rightColor);
		btnRight.setBackgroundDrawable(rightBackGround);

		rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(btnRight, rightParams);

		// The title is added last, so where it overlaps a long button label it is drawn above it.
		TextView title = new TextView(context);
		title.setText(titleText);
		title.setTextColor(titleColor);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
		title.setGravity(Gravity.CENTER);

		titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		addView(title, titleParams);

		// Replaces any background given in XML, because the superclass constructor applied that
		// before this call.
		setBackgroundColor(getResources().getColor(R.color.app_title_bg));

	}

}
