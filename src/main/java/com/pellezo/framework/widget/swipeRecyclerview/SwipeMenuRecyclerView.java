/*
 * A RecyclerView that adds no behaviour of its own. Every constructor goes through the
 * three-argument one, with a null attribute set and a zero default style when none is given.
 */
package com.pellezo.framework.widget.swipeRecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView of rows that carry their own menu (e.g. the delete button of item_delete beside the
 * row's content). The rows bind the menu's clicks themselves; the list only has to show them
 * through the layout manager and adapter it is given.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        // Every constructor ends here, so setup added here runs both for views built in code and
        // for views inflated from layouts.
        super(context, attrs, defStyle);
    }
}
