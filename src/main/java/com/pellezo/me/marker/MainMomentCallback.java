package com.pellezo.me.marker;

import com.pellezo.me.domain.MomentModel;

/**
 * RecommendCloseListener calls onGuideFinished when the recommendation panel is closed.
 */
public interface MainMomentCallback {
    void onUnreadCountLoaded(int count);

    void onFirstMomentPublished(MomentModel moment);

    void onGuideFinished();
}
