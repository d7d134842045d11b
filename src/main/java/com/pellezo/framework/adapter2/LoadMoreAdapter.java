/*
 * Generic RecyclerView adapter over a list of items: it inflates rows from one layout id and
 * leaves binding to subclasses through convertItem. The constructor registers a ScrollListener on
 * the given RecyclerView. That listener writes the scrolling flag and pauses or resumes the shared
 * ImageLoaderEx, and the flag is passed to every convertItem call so subclasses can skip heavy
 * work while the list moves. The last position gets view type 1, and when setLoadingFooter(true)
 * is on, that row is inflated from the loading footer layout instead of the item layout.
 */
package com.pellezo.framework.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellezo.me.R;
import com.pellezo.me.common.ImageLoaderEx;

import java.util.ArrayList;
import java.util.List;

public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter {

    final protected int itemLayoutId;
    private List<T> items;

    private Context context;
    private boolean loadMoreEnabled;
    private boolean loadingFooter = false;
    ImageLoaderEx imageLoader;
    protected boolean scrolling;

    public LoadMoreAdapter(RecyclerView recyclerView, int layoutId, List<T> data, Context context, int maxCacheCount) {
        itemLayoutId = layoutId;
        items = data;
        // A null list becomes an empty ArrayList, so getItemCount and getItem never see null; a
        // given list is kept by reference and is not copied.
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items = data;
        }

        this.context = context;
        imageLoader = new ImageLoaderEx(maxCacheCount);
        recyclerView.addOnScrollListener(new ScrollListener(this));
    }

    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        CommonViewHolder viewHolder;
        // the last position uses the loading footer layout when it is switched on
        if (viewType == 1 && loadingFooter) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.recyclerview_fooder_loading, parent, false);
            viewHolder = new CommonViewHolder(convertView, imageLoader);
        } else {
            View view = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
            viewHolder = new CommonViewHolder(view, imageLoader);
        }
        return viewHolder;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void bindItem(CommonViewHolder viewHolder, int position) {
        // The footer row is bound here too, with the last list item, so subclasses receive it like
        // any other row.
        convertItem(viewHolder, getItem(position), position, scrolling);
    }

    public abstract void convertItem(CommonViewHolder holder, T item, int position, boolean scrolling);

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public boolean getLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setLoadingFooter(boolean isShowFooter) {
        this.loadingFooter = isShowFooter;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 items, position 4 returns 1 and positions 0 to 3 return 0; with a single item,
        // that only row is type 1.
        return position == getItemCount() - 1 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder conHolder, final int position) {
        // The cast holds because onCreateViewHolder returns whatever createHolder builds, and
        // createHolder is declared to return a CommonViewHolder.
        final CommonViewHolder viewHolder = (CommonViewHolder) conHolder;
        bindItem(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
