/*
 * Paged comment adapter for the moment recycler screen, built on the framework's load-more adapter
 * with a caller-supplied page size.
 */
package com.pellezo.me.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.pellezo.framework.adapter2.CommonViewHolder;
import com.pellezo.framework.adapter2.LoadMoreAdapter;
import com.pellezo.me.domain.CommentModel;

import java.util.List;

class CommentRecyclerAdapter extends LoadMoreAdapter<CommentModel> {
    final MomentRecyclerActivity activity;

    /**
     * The recycler view, item layout, list, context and page size are passed to the base adapter.
     * The activity is stored beside them.
     */
    CommentRecyclerAdapter(MomentRecyclerActivity activity1, RecyclerView recyclerView, int layoutId, List list, Context context, int pageSize) {
        super(recyclerView, layoutId, list, context, pageSize);
        this.activity = activity1;
    }

    @Override
    public void convertItem(CommonViewHolder viewHolder, CommentModel commentModel, int i, boolean isScrolling) {
    }
}
