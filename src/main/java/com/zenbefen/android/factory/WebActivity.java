/*
 * Fills the base screen's content area, under its action bar, with a WebView that loads the
 * bundle's "url".
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenbefen.android.factory.base.BaseSimpleActivity;

/** The Web screen: shows the page at the bundle's "url". */
public class WebActivity extends BaseSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps links that are tapped in the page inside this WebView,
        // instead of passing them to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(bundle.getString("url"));
    }
}
