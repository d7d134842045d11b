/*
 * List adapter for CollectionActivity's saved items. For each row, convert casts the object to
 * CollectionModel, shows its collection name and attaches a click listener to the row's ll_build
 * container.
 */
package com.pellezo.me.activity;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellezo.framework.adapter.BaseListAdapter;
import com.pellezo.framework.adapter.ViewHolder;
import com.pellezo.me.R;
import com.pellezo.me.domain.CollectionModel;

import java.util.List;

class CollectionAdapter extends BaseListAdapter {
    final CollectionActivity activity;

    CollectionAdapter(CollectionActivity activity, Context context, List<CollectionModel> list, int layoutId) {
        super(context, list, layoutId);
        this.activity = activity;
    }

    public void bindCollection(ViewHolder holder, CollectionModel model, int position) {
        ImageView imageView = (ImageView) holder.findView(R.id.iv_build);
        holder.setText3(R.id.tv_build_name, model.getCollectionName());
        LinearLayout ll_build = (LinearLayout) holder.findView(R.id.ll_build);
        // A fresh listener is bound on every bind. This way a recycled row view always opens the
        // model it currently shows, not one it displayed earlier.
        ll_build.setOnClickListener(new CollectionItemClickListener(this, model));
    }

    @Override
    public void convert(ViewHolder viewHolder, Object model, int position) {
        // Every list entry must be a CollectionModel, or the cast throws.
        bindCollection(viewHolder, (CollectionModel) model, position);
    }
}
