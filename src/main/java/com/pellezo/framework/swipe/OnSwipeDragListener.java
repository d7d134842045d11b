/*
 * Callback interface receiving the dragged view, its edge, fraction and pixel offset.
 */
package com.pellezo.framework.swipe;

import android.view.View;

public interface OnSwipeDragListener {
    void onDrag(View view, SwipeLayout.DragEdge dragEdge, float fraction, int offset);
}
