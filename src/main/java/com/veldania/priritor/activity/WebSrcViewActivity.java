/*
 * Shows the page at the source_url extra in a JavaScript-enabled WebView under a title bar set
 * from the title extra. Back steps through the page's history before leaving; with no_back set to
 * "1" the title bar's back button is hidden and the back key does nothing.
 */
package com.veldania.priritor.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;

/**
 * Shows a web page (extra source_url) under a title bar; no_back "1" keeps the user on it.
 */
public class WebSrcViewActivity extends BaseActivity {
    private WebView webView;
    private boolean noBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_src_view);
        noBack = "1".equals(getIntent().getStringExtra("no_back"));
        if (noBack) {
            findViewById(R.id.iv_title_back).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        webView = (WebView) findViewById(R.id.wv_src);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("source_url");
        // Without source_url the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // no_back blocks the back key even when the page has history to go back to.
        if (noBack) {
            return;
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
