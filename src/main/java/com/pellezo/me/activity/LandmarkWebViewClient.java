/*
 * Passes the page-finished event for the landmark WebView on to the default WebViewClient behavior
 * and adds nothing once a page finishes.
 */
package com.pellezo.me.activity;

import android.annotation.TargetApi;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class LandmarkWebViewClient extends WebViewClient {
    final LandmarkActivity activity;

    LandmarkWebViewClient(LandmarkActivity landmarkActivity) {
        this.activity = landmarkActivity;
    }

    @Override
    @TargetApi(19)
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
}
