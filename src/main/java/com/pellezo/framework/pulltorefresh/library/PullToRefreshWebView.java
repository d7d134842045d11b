/*
 * The base constructor builds an OverScrollWebView. setup then installs a WebViewReloader through
 * setOnRefreshListener and a ProgressChromeClient on the inner view.
 */
package com.pellezo.framework.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Pull-to-refresh around a WebView (OverScrollWebView): by default a pull reloads the page
 * (WebViewReloader) and the refresh ends when the page has loaded (ProgressChromeClient).
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

	public PullToRefreshWebView(Context context) {
		super(context);
		setup();
	}

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	public PullToRefreshWebView(Context context, Mode mode) {
		super(context, mode);
		setup();
	}

	/**
	 * Runs in every constructor after super, because refreshableView only exists once the base
	 * constructor has returned.
	 */
	private void setup() {
		setOnRefreshListener(new WebViewReloader());
		refreshableView.setWebChromeClient(new ProgressChromeClient(this));
	}

	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		return new OverScrollWebView(this, context, attrs);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return refreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		// Content height is in CSS pixels, and multiplying by the scale gives screen pixels. For
		// example, 1000 at 1.5 is 1500, so a 600 px view is at its end from scrollY 900.
		float exactContentHeight = (float) Math.floor(refreshableView.getContentHeight() * refreshableView.getScale());
		return refreshableView.getScrollY() >= (exactContentHeight - refreshableView.getHeight());
	}
}
