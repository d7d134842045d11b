/*
 * Caches a list row's inflated view and its child views so that an adapter's getView can reuse
 * both. get either inflates a new row and stores the holder in the row's tag, or reads the holder
 * back from a recycled row. findView then remembers each findViewById result by id.
 */
package com.pellezo.framework.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 自定义ListView通用适配器的Holder
 */
public class ViewHolder {
    // 每一项Item对应得View
    private View convertView;
    // 临时缓存该view的各个子view
    private final SparseArray<View> views;
    // 记录当前列表项的位置
    private int position;

    // 构造函数
    private ViewHolder(Context context, ViewGroup parent,
                       int layoutId, int position) {
        this.position = position;
        this.views = new SparseArray<View>();

        // Passing parent with attachToRoot false applies the parent's layout params and leaves
        // attaching the row to the list.
        convertView = LayoutInflater.from(context).inflate(layoutId,
                parent, false);
        // Storing the holder as the tag is what lets get recover it from a recycled convertView.
        convertView.setTag(this);
    }

    /*
     * 静态方法，供外界调用，get一个ViewHolder，如果view的缓存为空，则新建一个，否则利用convertView的tag
     */
    public static ViewHolder get(Context context, View convertView,
                                 ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        return (ViewHolder) convertView.getTag();
    }

    /*
     * 获得整个convertView
     */
    public View getView() {
        return convertView;
    }

    /*
     * 通过ViewId获得控件，如果在缓存中，则直接返回，否则调用findViewById方法
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // in the caller.
        return (T) view;
    }


    /**
     * 设置文本
     */
    public ViewHolder setText3(int viewId, String text){
        // Throws NullPointerException if the row has no view with that id. Returning this lets
        // calls be chained.
        TextView tv = findView(viewId);
        tv.setText(text);
        return this;
    }

}
