/*
 * Small replacement for rey5137 material's CheckBox: a plain android.widget.CheckBox.
 */
package com.rey.material.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Unlike the material library's CheckBox, no ripple or animated check drawable is applied here.
 */
public class CheckBox extends android.widget.CheckBox {

    public CheckBox(Context context) {
        super(context);
    }

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
