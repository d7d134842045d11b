/*
 * Keeps link navigation inside the same WebView: it loads the requested URL itself and returns
 * true, so the WebView does not also load it.
 */
package com.pellezo.framework.extended;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ExWebViewClient extends WebViewClient {  
  
	final WebViewEx owner;
  
    ExWebViewClient(WebViewEx webViewEx) {  
        super();  
        this.owner = webViewEx;
    }
  
    @Override  
    public boolean shouldOverrideUrlLoading(WebView view, String url) {  
        view.loadUrl(url);  
        //注意:要返回true.  
        return true;  
    }  
  
}
