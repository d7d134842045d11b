package com.pellezo.framework.extended;

import android.webkit.WebView;

/**
 * @类描述：处理WebViewEx中的回调
 *
 */
public interface WebViewCallback {
	
	/**
	 * web页面中是否获取到 title
	 * @param web
	 * @param title
	 */
	public void onReceivedTitle(WebView web, String title);
	
	/**
	 * web页面中DOM渲染的当前进度
	 * @param web
	 * @param progress
	 */
	public void onProgressChanged(WebView web, int progress);
}
