/*
 * Callback asking the implementer to refresh the moment screen.
 */
package com.pellezo.me.listener;

public interface OnMasterListener {

    /**
     * 刷新家园界面
     */
    void onRefreshMoment();
}
