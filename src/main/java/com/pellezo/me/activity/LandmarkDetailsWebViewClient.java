/*
 * After each page finishes loading in the landmark details WebView, sets the position label to the
 * current index plus one over the number of landmark ids, e.g. index 0 of 3 ids shows 1/3. It then
 * evaluates the page's landmarkModel expression and passes the result to LandmarkPageJsCallback;
 * evaluateJavascript needs API 19.
 */
package com.pellezo.me.activity;

import android.annotation.TargetApi;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.text.MessageFormat;

class LandmarkDetailsWebViewClient extends WebViewClient {
    final LandmarkDetailsActivity activity;

    LandmarkDetailsWebViewClient(LandmarkDetailsActivity landmarkDetailsActivity) {
        this.activity = landmarkDetailsActivity;
    }

    @Override
    @TargetApi(19)
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (this.activity.landmarkIds.size() > 1) {
        }
        this.activity.messageView.setText(MessageFormat.format("{0}/{1}", new Object[]{Integer.valueOf(this.activity.currentIndex + 1), Integer.valueOf(this.activity.landmarkIds.size())}));
        this.activity.webView.evaluateJavascript("javascript:_____localPage.landmarkModel;", new LandmarkPageJsCallback(this));
    }
}
