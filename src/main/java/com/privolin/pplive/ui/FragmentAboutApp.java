/*
 * Shows a web page with a toolbar title, taken from the public static fields webUrl and pageTitle.
 * Empty values fall back to the app website string and the "about us" title. Back navigation, from
 * the toolbar button or the back key, returns to previousFragment when one is set, and otherwise
 * defers to the base class.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.privolin.pplive.R;
import com.privolin.pplive.util.StringUtils;

public class FragmentAboutApp extends FragmentBase {
    /**
     * Static, so the URL and title outlive any one instance and stay until reassigned.
     */
    public static String webUrl;
    public static String pageTitle;

    private WebView webView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_about_app, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rootView was inflated in onCreateView, which runs before this method.
        webView = (WebView) rootView.findViewById(R.id.webView);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.requestFocusFromTouch();
        webView.getSettings().setJavaScriptEnabled(true);

        // A wide viewport with overview mode loads pages zoomed out to the screen width, and the
        // zoom settings let the user pinch to zoom in.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

        webView.getSettings().setDefaultTextEncodingName("utf-8");

        // Page navigation callbacks go to AboutWebViewClient, which receives this fragment.
        webView.setWebViewClient(new AboutWebViewClient(this));

        if (StringUtils.isEmpty(webUrl)) {
            webView.loadUrl(hostActivity.getString(R.string.appWebSite));
        } else {
            webView.loadUrl(webUrl);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is configured only while this fragment is visible and a toolbarConfig
        // exists; otherwise the host's toolbar is left as it is.
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.rightMenuVisible = false;
            toolbarConfig.navigationVisible = true;
            toolbarConfig.customMiddleViewVisible = false;
            toolbarConfig.toolbarVisibility = View.VISIBLE;
            if (StringUtils.isEmpty(pageTitle)) {
                toolbarConfig.title = getString(R.string.about_us);
            } else {
                toolbarConfig.title = pageTitle;
            }
            setToolbar();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the toolbar navigation button is handled; clicks on any other id do nothing here.
        switch (view.getId()) {
            case R.id.toolbarNavigation:
                if (previousFragment != null) {
                    showFragment(previousFragment, true);
                } else {
                    super.onClick(view);
                }
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Reports the press as handled when it returns to the previous fragment; otherwise the
        // base class decides.
        boolean handled = true;
        if (previousFragment != null) {
            showFragment(previousFragment, true);
        } else {
            handled = super.onBackPressed();
        }
        return handled;
    }
}
