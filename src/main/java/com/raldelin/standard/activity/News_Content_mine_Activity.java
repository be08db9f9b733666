/*
 * Opens the "url" from the intent extras in a WebView. The first time a page finishes loading, it
 * posts QingDaoShareEvent("1") on the default EventBus. The shown flag guards the post because
 * onPageFinished can fire again for redirects and navigation inside the page, and each repeat
 * would otherwise post another event.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.raldelin.standard.R;
import com.raldelin.standard.event.QingDaoShareEvent;

import de.greenrobot.event.EventBus;

/**
 * 消息/公告详情：在 WebView 中打开 Bundle 里的 "url"；页面显示后发 QingDaoShareEvent("1")，
 * 列表把刚点开的那一条标为已打开
 */
public class News_Content_mine_Activity extends Activity implements View.OnClickListener {
    private ImageView iv_fanhui;
    private WebView webView;
    /**
     * Set when the first page finishes, which limits each activity instance to one post.
     */
    private boolean shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_content_mine);
        iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.wv_news_content);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!shown) {
                    shown = true;
                    EventBus.getDefault().post(new QingDaoShareEvent("1"));
                }
            }
        });
        // getExtras must not be null here, so callers have to put "url" in the Bundle.
        webView.loadUrl(getIntent().getExtras().getString("url"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
        }
    }
}
