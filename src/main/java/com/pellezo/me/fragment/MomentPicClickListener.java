/*
 * Opens MommentPicActivity for a result with request code 1 when a MomentPicFragment's picture
 * area is tapped, passing MomentDetailsActivity's static moment and currentIndex.
 */
package com.pellezo.me.fragment;

import android.os.Bundle;
import android.view.View;

import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.activity.MomentDetailsActivity;
import com.pellezo.me.activity.MommentPicActivity;

class MomentPicClickListener implements View.OnClickListener {
    final MomentPicFragment fragment;

    MomentPicClickListener(MomentPicFragment momentPicFragment) {
        fragment = momentPicFragment;
    }

    @Override
    public void onClick(View v) {
        Bundle data = new Bundle();

        // Both static values are read at tap time, not when the listener is created.
        data.putSerializable("moment_appends", MomentDetailsActivity.moment);
        data.putInt("moment_appends_id",MomentDetailsActivity.currentIndex);
        //跳转到图片页
        UIHelper.startActivityForResult(fragment.getActivity(), MommentPicActivity.class, 1, data);
    }
}
