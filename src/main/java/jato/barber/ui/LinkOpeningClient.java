/*
 * Loads every link the WebView is asked to follow into that same WebView and returns true, so the
 * default handling of the URL is skipped.
 */
package jato.barber.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LinkOpeningClient extends WebViewClient {
	final WebViewContainer container;
	LinkOpeningClient(WebViewContainer container) {
		super();
		this.container = container;
	}
	
	// webview 打开链接 而非浏览器
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
