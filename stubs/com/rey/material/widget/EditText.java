/*
 * Small replacement for rey5137 material's EditText (in the variant the app calls): a plain
 * android.widget.EditText whose underline is a DividerDrawable (used as background unless the
 * layout sets android:background), with the divider's normal and error colours and the label and
 * support TextViews that the app recolours. The label and support views are kept but not drawn.
 */
package com.rey.material.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;

import com.rey.material.drawable.DividerDrawable;

/**
 * Unlike the library's EditText, which is a FrameLayout that lays out an inner input view with its
 * label and support views around it, this class is the input itself, so those views never appear
 * on screen.
 */
public class EditText extends android.widget.EditText {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private ColorStateList mDividerColors;
    private ColorStateList mDividerErrorColors;
    private DividerDrawable mDivider;
    private android.widget.TextView mLabelView;
    private android.widget.TextView mSupportView;

    public EditText(Context context) {
        this(context, null);
    }

    public EditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDividerColors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_focused}, new int[0]},
                new int[]{0xFF2196F3, Color.LTGRAY});
        mDividerErrorColors = ColorStateList.valueOf(0xFFFF5252);
        int height = (int) (2 * context.getResources().getDisplayMetrics().density + 0.5f);
        mDivider = new DividerDrawable(height, mDividerColors);
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "background") == null) {
            int l = getPaddingLeft(), t = getPaddingTop(), r = getPaddingRight(), b = getPaddingBottom();
            setBackground(mDivider);
            setPadding(l, t, r, b);
        }
    }

    public DividerDrawable getmDivider() {
        return mDivider;
    }

    public ColorStateList getmDividerColors() {
        return mDividerColors;
    }

    public ColorStateList getmDividerErrorColors() {
        return mDividerErrorColors;
    }

    public android.widget.TextView getLabelView() {
        if (mLabelView == null) {
            mLabelView = new android.widget.TextView(getContext());
            mLabelView.setText(getHint());
        }
        return mLabelView;
    }

    public android.widget.TextView getSupportView() {
        if (mSupportView == null) {
            mSupportView = new android.widget.TextView(getContext());
        }
        return mSupportView;
    }
}
