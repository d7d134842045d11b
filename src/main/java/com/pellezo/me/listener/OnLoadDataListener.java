/*
 * Callback asking the implementer to load its data.
 */
package com.pellezo.me.listener;

/**
 * 加载数据监听器
 */
public interface OnLoadDataListener {

    void onLoadData();
}
