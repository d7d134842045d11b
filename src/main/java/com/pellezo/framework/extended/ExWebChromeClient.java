/*
 * Mirrors page load progress into the owning WebViewEx's progress bar, hiding the bar once
 * progress reaches 100, and passes progress and title events on to the owner's callback whenever
 * one is set.
 */
package com.pellezo.framework.extended;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * @类描述：处理js各种事件的回调
 */
public class ExWebChromeClient extends WebChromeClient{

	final WebViewEx owner;
	
	
	public ExWebChromeClient(WebViewEx webViewEx) {
		super();
		this.owner = webViewEx;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			owner.progressBar.setVisibility(View.GONE);
		} else {
			// Shows the bar again if an earlier finished load had hidden it.
			if (owner.progressBar.getVisibility() == View.GONE) {
				owner.progressBar.setVisibility(View.VISIBLE);
			}
			owner.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
		
		if (owner.callback != null)
			owner.callback.onProgressChanged(view, newProgress);
	}
	
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		if (owner.callback != null)
			owner.callback.onReceivedTitle(view, title);
	}
}
