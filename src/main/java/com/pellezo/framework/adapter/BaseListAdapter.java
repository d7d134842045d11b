/*
 * Base class for list adapters. The item list is kept by reference. For each row, getView gets a
 * ViewHolder for itemLayoutId and passes it, with that row's item, to the subclass's convert. It
 * then returns the holder's view as the row.
 */
package com.pellezo.framework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 自定义ListView通用适配器：每一项由 itemLayoutId 布局生成，通过 ViewHolder 复用，子类只需实现 convert
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    // The adapter keeps the caller's list itself, so changes to that list show after
    // notifyDataSetChanged.
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public BaseListAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.context = context;
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids move with positions when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder = ViewHolder.get(context, convertView, parent, mItemLayoutId, position);
        // convert runs on every getView call, so it must set every child view it uses.
        convert(viewHolder, getItem(position), position);
        return viewHolder.getView();
    }

    /**
     * 填充一项的内容
     */
    public abstract void convert(ViewHolder holder, T item, int position);
}
