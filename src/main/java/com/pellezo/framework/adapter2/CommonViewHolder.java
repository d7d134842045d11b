/*
 * Wraps one RecyclerView row and caches its child views by id in a SparseArray, so a view that is
 * found is looked up with findViewById only the first time. The setters fetch a view through
 * findView, change it and return the holder, so calls can be chained. loadImage hands the URL and
 * the ImageView to the ImageLoaderEx that the adapter passes in, so every holder of one adapter
 * shares the same loader.
 */
package com.pellezo.framework.adapter2;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellezo.me.common.ImageLoaderEx;

public class CommonViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views;
    private ImageLoaderEx imageLoader;

    public CommonViewHolder(View itemView, ImageLoaderEx loader) {
        super(itemView);
        imageLoader = loader;
        this.views = new SparseArray<>();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public CommonViewHolder setImageResource2(int viewId, int resId) {
        ImageView image = findView(viewId);
        image.setImageResource(resId);
        return this;
    }

    public CommonViewHolder setOnClickListener2(int viewId, View.OnClickListener listener) {
        findView(viewId).setOnClickListener(listener);
        return this;
    }

    public CommonViewHolder setText2(int viewId, String text) {
        TextView textView = findView(viewId);
        textView.setText(text);
        return this;
    }

    /**
     * false uses GONE rather than INVISIBLE, so the view also gives up its layout space instead of
     * leaving a blank gap.
     */
    public CommonViewHolder setVisible(int viewId, boolean isVisble) {
        findView(viewId).setVisibility(isVisble ? View.VISIBLE : View.GONE);
        return this;
    }

    public CommonViewHolder loadImage(int viewId, String url) {
        ImageView image = findView(viewId);
        imageLoader.imageLoad(url, image);
        return this;
    }
}
