package com.privolin.pplive.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links opened from the about page inside the fragment's WebView.
 */
class AboutWebViewClient extends WebViewClient {

    final FragmentAboutApp fragment;

    AboutWebViewClient(FragmentAboutApp fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
