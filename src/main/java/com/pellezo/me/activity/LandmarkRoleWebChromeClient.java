/*
 * Web view callback for the landmark role page that copies each received page title into the
 * header title view; progress updates are ignored.
 */
package com.pellezo.me.activity;

import android.webkit.WebView;

import com.pellezo.framework.extended.WebViewCallback;

class LandmarkRoleWebChromeClient implements WebViewCallback {
    final LandmarkRoleActivity activity;

    LandmarkRoleWebChromeClient(LandmarkRoleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.tv_head_title.setText(title);
    }
}
