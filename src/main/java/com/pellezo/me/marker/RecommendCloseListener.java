/*
 * Close handler for the recommendation panel: it hides the layout, plays the manager's
 * outAnimation on it and then calls the manager's callback through onGuideFinished.
 */
package com.pellezo.me.marker;

import android.view.View;
import android.widget.LinearLayout;

class RecommendCloseListener implements View.OnClickListener {
    final RecommendManager manager;
    final LinearLayout layout;

    RecommendCloseListener(RecommendManager manager, LinearLayout layout) {
        this.manager = manager;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.setVisibility(View.GONE);
        layout.startAnimation(manager.outAnimation);
        manager.callback.onGuideFinished();
    }
}
