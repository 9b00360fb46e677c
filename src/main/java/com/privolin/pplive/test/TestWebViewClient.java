package com.privolin.pplive.test;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps page loads inside the test WebView and shows each loaded page's title in the toolbar.
 */
class TestWebViewClient extends WebViewClient {

    final ActivityWebViewTest activity;

    TestWebViewClient(ActivityWebViewTest activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.setToolbarMiddleTitle(view.getTitle());
    }
}
