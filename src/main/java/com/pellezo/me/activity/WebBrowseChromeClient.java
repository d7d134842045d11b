/*
 * Web view callback for WebBrowseActivity. It copies each received page title into the activity's
 * toolbar and ignores progress updates.
 */
package com.pellezo.me.activity;

import android.webkit.WebView;

import com.pellezo.framework.extended.WebViewCallback;

class WebBrowseChromeClient implements WebViewCallback {
    final WebBrowseActivity activity;

    WebBrowseChromeClient(WebBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.setToolBar(title);
    }
}
