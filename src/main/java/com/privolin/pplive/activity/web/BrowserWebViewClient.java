/*
 * After each page finishes loading, sets the Browser's toolbar title to the WebView's page title,
 * unless the Browser's "need_update_title" extra is false. Page start is passed to the base client
 * unchanged.
 */
package com.privolin.pplive.activity.web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BrowserWebViewClient extends WebViewClient {

    final Browser browser;

    BrowserWebViewClient(Browser browser) {
        super();
        this.browser = browser;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (browser.ensureContentContainer())
            browser.setToolbarMiddleTitle(view.getTitle());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }
}
