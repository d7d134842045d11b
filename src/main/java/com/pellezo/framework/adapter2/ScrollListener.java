package com.pellezo.framework.adapter2;

import android.support.v7.widget.RecyclerView;

/**
 * 滚动监听
 */
class ScrollListener extends RecyclerView.OnScrollListener {

    final LoadMoreAdapter adapter;

    ScrollListener(LoadMoreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Dragging and settling both count as scrolling; pause() is called while moving and resume() once
        // the list is idle.
        adapter.scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
        if (adapter.scrolling) {
            adapter.imageLoader.getImageLoader().pause();
        } else {
            adapter.imageLoader.getImageLoader().resume();
        }
    }
}
