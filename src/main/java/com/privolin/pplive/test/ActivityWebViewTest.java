/*
 * Test screen hosting a WebView with JavaScript enabled, caching off, zoom on, and a JsBridge
 * exposed to page scripts as "jsInterface". It loads the H5 page only when a logged-in user with a
 * non-empty token exists; otherwise the view stays blank.
 */
package com.privolin.pplive.test;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.privolin.pplive.R;
import com.privolin.pplive.api.ServerConfig;
import com.privolin.pplive.jsbridge.JsBridge;
import com.privolin.pplive.ui.ActivityBase;
import com.privolin.pplive.ui.FragmentBase;
import com.privolin.pplive.ui.FragmentDiscovery;
import com.privolin.pplive.util.StringUtils;

public class ActivityWebViewTest extends ActivityBase {

    /** The H5 page, under the server address the "pplive.server" setting gives. */
    public static String tokenUrlTemplate = "app/h5/index.html?token=%s";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentView(R.layout.activity_webview_layout_test);
        webView = (WebView) findViewById(R.id.webview);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(true);          //支持缩放
        settings.setBuiltInZoomControls(true);  //开启缩放功能
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebChromeClient(new ProgressWebChromeClient(this));
        webView.setWebViewClient(new TestWebViewClient(this));

        // The bridge is added before loadUrl, so the page's scripts can reach it from the first
        // load.
        webView.addJavascriptInterface(new JsBridge(this, webView), "jsInterface");

        if ((FragmentBase.getLoginUser() != null) && (!StringUtils.isEmpty(FragmentBase.getLoginUser().getTokenID()))) {
            // The URL is the current server domain followed by the template with the token in
            // place of %s. For token abc it is the domain plus "app/h5/index.html?token=abc".
            webView.loadUrl(ServerConfig.sharedInstance().currServDomainName()
                    + String.format(tokenUrlTemplate, "" + FragmentDiscovery.getLoginUser().getTokenID()));
        }
    }

}
