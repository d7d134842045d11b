/*
 * List adapter for BuildSearchActivity's results. The base adapter calls convert for each row,
 * which casts the row object to Build and writes the build name into tv_build_name.
 */
package com.pellezo.me.activity;

import android.content.Context;

import com.pellezo.database.domain.Build;
import com.pellezo.framework.adapter.BaseListAdapter;
import com.pellezo.framework.adapter.ViewHolder;
import com.pellezo.me.R;

import java.util.List;

class BuildSearchAdapter extends BaseListAdapter {
    final BuildSearchActivity activity;

    BuildSearchAdapter(BuildSearchActivity activity, Context context, List<Build> list, int layoutId) {
        super(context, list, layoutId);
        this.activity = activity;
    }

    public void bindBuild(ViewHolder holder, Build build, int position) {
        holder.setText3(R.id.tv_build_name, build.getBuildName());
    }

    /**
     * Every element of the list given to the constructor must be a Build, or this cast throws
     * ClassCastException.
     */
    @Override
    public void convert(ViewHolder viewHolder, Object model, int position) {
        bindBuild(viewHolder, (Build) model, position);
    }
}
