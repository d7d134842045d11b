/*
 * Small replacement for rey5137 material's SimpleDialog: the Dialog replacement with a
 * single-choice list of items (items(...)), whose checked value getSelectedValue() returns.
 */
package com.rey.material.app;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class SimpleDialog extends Dialog {

    private CharSequence[] mItems;
    private RadioGroup mGroup;

    public SimpleDialog(Context context) {
        super(context);
    }

    public SimpleDialog(Context context, int style) {
        super(context, style);
    }

    /** Shows the items as a single-choice list with the given index checked. */
    public SimpleDialog items(CharSequence[] items, int selectedIndex) {
        mItems = items;
        mGroup = new RadioGroup(getContext());
        mGroup.setOrientation(RadioGroup.VERTICAL);
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                RadioButton button = new RadioButton(getContext());
                button.setId(View.generateViewId());
                button.setText(items[i]);
                mGroup.addView(button);
                if (i == selectedIndex) {
                    mGroup.check(button.getId());
                }
            }
        }
        contentView(mGroup);
        return this;
    }

    /** Index of the checked item, or -1. */
    public int getSelectedIndex() {
        if (mGroup == null) {
            return -1;
        }
        return mGroup.indexOfChild(mGroup.findViewById(mGroup.getCheckedRadioButtonId()));
    }

    /** Text of the checked item, or null when none is checked. */
    public CharSequence getSelectedValue() {
        int index = getSelectedIndex();
        return index < 0 ? null : mItems[index];
    }
}
