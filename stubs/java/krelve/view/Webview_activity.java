// Stand-in for Webview_activity of the library krelve.view, which no registry serves: it replaces
// the screen that shows the web page given in the Bundle extra "url". The WebView is made in code.
package krelve.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Webview_activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // 链接在本页打开，返回键关闭页面
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getExtras().getString("url"));
    }
}
