/*
 * LinearLayoutManager that sizes itself from its children. onMeasure fetches each item view from
 * the Recycler and measures it through measureChild, which adds the child's margins and then hands
 * the view back to the Recycler. Sizes are summed along the orientation, and the first item sets
 * the cross-axis size. A height spec in EXACTLY mode replaces the summed height.
 */
package com.pellezo.framework.adapter2;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class WrapContentLayoutManager extends LinearLayoutManager {

    private final int[] measuredSize = new int[2];
    private int sizeLimit = 100;
    private int[] childSize = new int[2];

    public WrapContentLayoutManager(Context context) {
        super(context);
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                              int heightSpec,
                              int[] dimensions) {
        // getViewForPosition returns a bound view, so each measurement runs the adapter's binding;
        // recycleView returns it afterwards so the real layout pass can reuse it.
        final View child = recycler.getViewForPosition(position);
        if (null != child) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The child's height spec combines the parent spec, less vertical padding, with the
            // child's own layout height; the width spec is passed through unchanged.
            int childHeightSpec = ViewGroup.getChildMeasureSpec(
                    heightSpec,
                    getPaddingTop() + getPaddingBottom(),
                    p.height);
            child.measure(widthSpec, childHeightSpec);
            // Margins are included so the totals cover the gaps between items: a child 100px tall
            // with 8px top and bottom margins reports 116.
            dimensions[0] = child.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            dimensions[1] = child.getMeasuredHeight() + p.bottomMargin + p.topMargin;
            recycler.recycleView(child);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);

        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        // Vertical example: three items of 116, 120 and 116 give a height of 352 and take the
        // width of the first item.
        for (int i = 0; i < getItemCount(); i++) {
            try {
                int pos = i;
                measureChild(recycler, pos, widthSpec, View.MeasureSpec.makeMeasureSpec(pos, View.MeasureSpec.UNSPECIFIED), childSize);
            } catch (IndexOutOfBoundsException ex) {
                ex.printStackTrace();
            }

            if (getOrientation() == HORIZONTAL) {
                width += childSize[0];
                if (i == 0)
                    height = childSize[1];
            } else {
                height += childSize[1];
                if (i == 0)
                    width = childSize[0];
            }
        }
        // Only EXACTLY overrides the total; AT_MOST and UNSPECIFIED keep the summed height even
        // when it is larger than heightSize.
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            default:
                break;
        }
        setMeasuredDimension(widthSpec, height);
    }
}
