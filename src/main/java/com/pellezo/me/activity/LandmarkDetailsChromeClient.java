/*
 * Drives the details page's progress bar from WebView load progress. Below 100 it makes a hidden
 * bar visible and sets its value; at 100 it hides the bar, so each new load shows the bar again.
 */
package com.pellezo.me.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class LandmarkDetailsChromeClient extends WebChromeClient {
    final LandmarkDetailsActivity activity;

    LandmarkDetailsChromeClient(LandmarkDetailsActivity landmarkDetailsActivity) {
        this.activity = landmarkDetailsActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            this.activity.progressBar.setVisibility(View.GONE);
        } else {
            // 8 is View.GONE.
            if (this.activity.progressBar.getVisibility() == 8) {
                this.activity.progressBar.setVisibility(View.VISIBLE);
            }
            this.activity.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }
}
