/*
 * Base class for RecyclerView adapters. onCreateViewHolder inflates itemLayoutId into a
 * SparseArrayViewHolder, and all holders share one ImageLoaderEx. onBindViewHolder passes the item
 * at the position, and the current scroll flag, to the subclass's convert. A scroll listener added
 * in the constructor keeps that flag current, so the adapter must be given the same RecyclerView
 * it is later set on. Each holder caches child views by id, so repeated binds skip findViewById.
 */
package com.pellezo.framework.adapter.Recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellezo.me.common.ImageLoaderEx;

import java.util.List;

/**
 * RecyclerView通用适配器：每一项由 itemLayoutId 布局生成，子类在 convert 中填充；
 * isScrolling 告诉子类列表是否正在滚动
 */
public abstract class BaseRecyclrAdapter<T> extends RecyclerView.Adapter<BaseRecyclrAdapter.SparseArrayViewHolder> {

    protected Context context;
    protected final int itemLayoutId;
    // Kept by reference, so the caller refills this list and calls notifyDataSetChanged.
    protected List<T> datas;
    /**
     * True in both the dragging and settling states; only SCROLL_STATE_IDLE clears it.
     */
    protected boolean isScrolling;
    protected ImageLoaderEx imageLoader;

    public BaseRecyclrAdapter(RecyclerView recyclerView, int itemLayoutId, List<T> datas, Context context, int defaultImageId) {
        this.itemLayoutId = itemLayoutId;
        this.datas = datas;
        this.context = context;
        // One loader, built with defaultImageId, serves every holder this adapter creates.
        this.imageLoader = new ImageLoaderEx(defaultImageId);
        // Each adapter built adds one more listener to the RecyclerView, and none is removed here.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }
        });
    }

    @Override
    public SparseArrayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the item the RecyclerView's
        // layout params without adding it to the parent.
        View view = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
        return new SparseArrayViewHolder(view, imageLoader);
    }

    @Override
    public void onBindViewHolder(SparseArrayViewHolder holder, int position) {
        // The flag is read once per bind; nothing here rebinds rows when scrolling stops.
        convert(holder, datas.get(position), position, isScrolling);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public abstract void convert(SparseArrayViewHolder holder, T item, int position, boolean isScrolling);

    /**
     * 缓存子控件的 ViewHolder
     */
    public static class SparseArrayViewHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> views;
        private final ImageLoaderEx imageLoader;

        public SparseArrayViewHolder(View itemView, ImageLoaderEx imageLoader) {
            super(itemView);
            views = new SparseArray<View>();
            this.imageLoader = imageLoader;
        }

        public <V extends View> V getView(int viewId) {
            View view = views.get(viewId);
            // On a miss the id is looked up once in the item view and cached. An id that is not
            // found caches null, so it is looked up again next time.
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            // Unchecked cast: a view of another type throws ClassCastException where the result is
            // assigned.
            return (V) view;
        }

        public SparseArrayViewHolder setText(int viewId, String text) {
            TextView tv = getView(viewId);
            tv.setText(text);
            return this;
        }

        public SparseArrayViewHolder setImageLoad(int viewId, String url) {
            ImageView iv = getView(viewId);
            imageLoader.imageLoad(url, iv);
            return this;
        }

        public SparseArrayViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
            getView(viewId).setOnClickListener(listener);
            return this;
        }
    }
}
