/*
 * Wraps one full-width WebView with JavaScript enabled, no horizontal scroll bar, and
 * LinkOpeningClient, so followed links load in the same view. loadUrl passes the URL straight to
 * the WebView.
 */
package jato.barber.ui;

import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;

/*
* 内嵌浏览器视图
*/
public class WebViewContainer extends LinearLayout {
	private Context context;
	private WebView webView;

	public WebViewContainer(Context context) {
		super(context);
		this.context = context;
		initWebView();
	}

	/*
	* 初始化浏览器类
	*/
	private void initWebView() {
		webView = new WebView(context);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The WebView is created and added in the constructor, so loadUrl can be called right
		// after construction.
		addView(webView, layoutParams);
		// 隐藏水平滚动条
		webView.setHorizontalScrollBarEnabled(false);
		// 设置支持js
		webView.getSettings().setJavaScriptEnabled(true);
		// 设置监听器 通知使用webview 打开连接 而不是弹出浏览器
		webView.setWebViewClient(new LinkOpeningClient(this));
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

}
