package com.pellezo.me.listener;

import com.pellezo.me.common.SysEnums;

/**
 * Host-side callbacks for a WebView's scroll position and refresh requests.
 */
public interface OnWebViewListener {

    /**
     * 用来向宿主发送当前webview内容是否滚动到顶部
     *
     * @param pScroll 当前滚动状态
     */
    void onScrollEvent(SysEnums.EnumScroll pScroll);

    /**
     * 用来刷新当前webview
     *
     * @param pRefreshType 刷新动作
     */
    void onRefresh(SysEnums.EnumWebViewRefreshType pRefreshType);
}
