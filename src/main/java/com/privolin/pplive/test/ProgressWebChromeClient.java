/*
 * Web chrome client for ActivityWebViewTest that receives page-load progress and passes it only to
 * the default WebChromeClient handling.
 */
package com.privolin.pplive.test;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressWebChromeClient extends WebChromeClient {

    final ActivityWebViewTest activity;

    ProgressWebChromeClient(ActivityWebViewTest activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

    }
}
