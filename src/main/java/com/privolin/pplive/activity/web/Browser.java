/*
 * Shows a web page in a PowerWebView that fills the activity, configured by intent extras.
 * "default_url" is loaded, "default_title" sets the toolbar, and "download_enabled" decides
 * whether downloads go to other apps. "need_update_title" decides whether each finished page's
 * title replaces the toolbar title. JavaScript, wide viewport, overview mode and zoom are enabled
 * before loading. When opened from ActivityMain with "show_menu" set, a toolbar menu appears, and
 * a click on it shares the page's URL and title through ShareManager.
 */
package com.privolin.pplive.activity.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.privolin.pplive.R;
import com.privolin.pplive.util.ShareManager;
import com.privolin.pplive.model.ShareContent;
import com.privolin.pplive.ui.ActivityBase;
import com.privolin.pplive.ui.ActivityMain;
import com.privolin.pplive.ui.customeview.FlowLayout;
import com.privolin.pplive.ui.customeview.PowerWebView;

public class Browser extends ActivityBase {

    private PowerWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = new PowerWebView(this);
        webView.setLayoutParams(new FlowLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addContentView(webView);

        // Runs before loadUrl so the first page already loads with JavaScript and the viewport
        // settings.
        initMainHandler();
        String webUrl = getIntent().getStringExtra("default_url");
        // A null or empty URL loads nothing and leaves the view blank.
        if (!TextUtils.isEmpty(webUrl)) {
            webView.loadUrl(webUrl);
        }

        String defaultTitle = getIntent().getStringExtra("default_title");
        if (!TextUtils.isEmpty(defaultTitle)) {
            setToolbarMiddleTitle(defaultTitle);
        }
        // Defaults to true, so only an explicit false skips handing downloads to
        // BrowserDownloadListener.
        boolean isDownloadEnabled = getIntent().getBooleanExtra("download_enabled", true);
        if (isDownloadEnabled) {
            webView.setDownloadListener(new BrowserDownloadListener(this));
        }
        // The client calls back into ensureContentContainer after each page finishes, to decide on
        // updating the title.
        webView.setWebViewClient(new BrowserWebViewClient(this));

        //启用MENU
        boolean showMenu = getIntent().getBooleanExtra("show_menu",false);
        // Both conditions must hold: show_menu alone does not add the menu unless page_from names
        // ActivityMain.
        if(showMenu && ActivityMain.class.getName().equals(getIntent().getStringExtra("page_from")))
        {
            toolbar.inflateMenu(R.menu.menu_fragment_person_account_detail);
            rightMenuView.setVisibility(View.VISIBLE);
            toolbar.setOnMenuItemClickListener(this);
        }
    }

    private void initMainHandler() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
    }

    /**
     * Read by BrowserWebViewClient after each page load. The default of true means the page title
     * replaces the toolbar title unless the extra is explicitly false.
     */
    final boolean ensureContentContainer() {
        return getIntent().getBooleanExtra("need_update_title", true);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Repeats the launch check that added the menu, so any menu item click shares only for
        // ActivityMain launches.
        if(ActivityMain.class.getName().equals(getIntent().getStringExtra("page_from"))){
            ShareContent shareContext = new ShareContent();
            shareContext.setTitle(getString(R.string.app_name));
            shareContext.setUrl(""+webView.getUrl());
            Bundle bundle = getIntent().getBundleExtra("extra_data");
            // The image is set only when an "extra_data" bundle was passed; otherwise ShareContent
            // keeps no image.
            if(bundle != null)
                shareContext.setImg(bundle.getString("image_url"));
            shareContext.setContext(webView.getTitle());
            ShareManager.getInstance().share(shareContext,this,200,200);
        }
        // The base handling still runs after sharing.
        return super.onMenuItemClick(item);
    }
}
