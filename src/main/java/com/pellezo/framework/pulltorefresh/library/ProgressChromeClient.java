/*
 * Chrome client that ends the wrapper's refresh state once page loading reports 100 percent; every
 * lower progress value is ignored.
 */
package com.pellezo.framework.pulltorefresh.library;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient{

    final PullToRefreshWebView webView;
    ProgressChromeClient(PullToRefreshWebView webView)
    {
        this.webView = webView;
    }
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100){
			this.webView.onRefreshComplete();
		}
	}
}
