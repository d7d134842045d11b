/*
 * Turns a tap on a build search result into navigation. It opens MainActivity with the tapped
 * build's id under the "buildId" key, then finishes the search activity.
 */
package com.pellezo.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pellezo.database.domain.Build;
import com.pellezo.framework.utils.UIHelper;

class BuildSearchItemClickListener implements AdapterView.OnItemClickListener {
    final BuildSearchActivity activity;

    BuildSearchItemClickListener(BuildSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes activity.builds, so that list must be the one the adapter displays.
        Build build = (Build) activity.builds.get(position);
        Bundle b = new Bundle();
        b.putString("buildId", build.getBuildId());
        UIHelper.startActivity(activity.mContext, MainActivity.class, b);
        // Finishing removes the search screen, so pressing back from MainActivity does not return
        // to it.
        activity.finish();
    }
}
