/*
 * Builds a WebView with a horizontal ProgressBar over its top edge, and installs ExWebChromeClient
 * and ExWebViewClient, each given this view. setListener only stores the WebViewCallback in a
 * package-visible field.
 */
package com.pellezo.framework.extended;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * @类描述：带加载进度条的WebView，页面内链接在本WebView中打开，标题和进度通过WebViewCallback回调
 */
public class WebViewEx extends WebView {

	ProgressBar progressBar;
	WebViewCallback callback;

	public WebViewEx(Context context) {
		this(context, null);
	}

	public WebViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 顶部细进度条，由ExWebChromeClient更新
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// WebView lays out its children as an AbsoluteLayout, so the bar sits at x 0, y 0, full
		// width and 6 px high.
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 6, 0, 0));
		addView(progressBar);
		setWebChromeClient(new ExWebChromeClient(this));
		setWebViewClient(new ExWebViewClient(this));
	}

	/**
	 * 设置标题和进度回调
	 */
	public void setListener(WebViewCallback callback) {
		this.callback = callback;
	}
}
