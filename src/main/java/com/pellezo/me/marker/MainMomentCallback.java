package com.pellezo.me.marker;

import com.pellezo.me.domain.MomentModel;

/**
 * RecommendCloseListener calls publishFirstMoment when the recommendation panel is closed.
 */
public interface MainMomentCallback {
    void onItemClick(int index);

    void onMomentSelected(MomentModel moment);

    void publishFirstMoment();
}
