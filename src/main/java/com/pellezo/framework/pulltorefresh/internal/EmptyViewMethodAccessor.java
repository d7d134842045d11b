package com.pellezo.framework.pulltorefresh.internal;

import android.view.View;

/**
 * This is to decouple the AdapterView and the EmptyView.
 *
 */
public interface EmptyViewMethodAccessor {

    /**
     * Directly call {@link AdapterView#setEmptyView(View)}
     */
    public abstract void setEmptyView(View emptyView);

    /**
     * Call {@link AdapterView#setEmptyView(View)} and pass the sub EmptyView to
     * the {@link PullToRefreshBase} so that it can handle the scrolling of the
     * empty view.
     */
    public abstract void setEmptyViewInternal(View emptyView);
}
