/*
 * Mirrors a WebView's page-load progress onto the agreement activity's progress bar, and hides the
 * bar once loading is nearly done.
 */
package com.pellezo.me.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AgreementWebChromeClient extends WebChromeClient {
    final AgreementActivity activity;

    AgreementWebChromeClient(AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        activity.progressBar.setProgress(progress);
        // Progress runs from 0 to 100, so the bar goes away only at 99 or 100.
        if (progress > 98) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
