/*
 * Opens the page given in the "url" extra in a full-screen WebView, with the "title" extra in the
 * bar and a back arrow.
 */
package com.aldatra.child_star;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aldatra.child_star.base.MyActivity;

/**
 * Shows the page of the "url" extra under the "title" extra.
 */
public class WebViewActivity extends MyActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        showTitle(getIntent().getStringExtra("title"));
        showBack(true);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
