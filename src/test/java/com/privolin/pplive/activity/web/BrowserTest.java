/*
 * Drives the Browser activity and an H5 test page under Robolectric against a backend started
 * before each test, then checks what the WebView loaded, the toolbar title and menu, and which
 * intents were started. Helpers find the first WebView in a window by walking its view tree and
 * read the toolbar title, while browserIntent builds the launch intent whose extras (default_url,
 * default_title, need_update_title, download_enabled) each test varies. Page events are produced
 * by calling the shadow WebView's client, download listener and JavaScript interface directly.
 */
package com.privolin.pplive.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.TextView;

import com.privolin.pplive.AppTestSupport;
import com.privolin.pplive.R;
import com.privolin.pplive.jsbridge.JsBridge;
import com.privolin.pplive.test.ActivityWebViewTest;
import com.privolin.pplive.ui.ActivityMain;
import com.privolin.pplive.ui.FragmentBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.taptwo.android.widget_viewpager.ViewFlow;

import backend.BackendServer;

/** The in-app browser (title, share menu, downloads) and the JS bridge of the H5 test page. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh backend; its address is used later to build the expected H5 URL.
        server = AppTestSupport.startApp();
    }

    /**
     * Depth-first search in child order; returns the first WebView met, or null when the tree
     * holds none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static WebView webView(Activity activity) {
        // Searching from the decor view covers every view the activity has attached to its window.
        return webView(activity.getWindow().getDecorView());
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbarMiddleTittle)).getText().toString();
    }

    private static Intent browserIntent(String url) {
        return new Intent(RuntimeEnvironment.getApplication(), Browser.class).putExtra("default_url", url);
    }

    @Test
    public void aHomeBannerOpensItsPageWhoseMenuSharesIt() throws Exception {
        ActivityMain main = AppTestSupport.loginAsPaidSeller();
        final View home = main.getSupportFragmentManager().findFragmentByTag("FragmentPPMain").getView();
        final ViewFlow banner = (ViewFlow) home.findViewById(R.id.viewflow);
        // The banner adapter is filled after a load, so the test waits for at least one page
        // before clicking the view of position 0.
        AppTestSupport.waitFor("the banner", () -> banner.getAdapter() != null && banner.getAdapter().getCount() > 0);
        banner.getAdapter().getView(0, null, banner).performClick();

        Intent intent = AppTestSupport.nextStarted();
        assertEquals(Browser.class.getName(), intent.getComponent().getClassName());
        String link = intent.getStringExtra("default_url");
        assertTrue(link.startsWith("http"));
        // setup() runs the activity through create, start and resume, so the WebView has been
        // asked to load by the time the shadow is read.
        Browser browser = Robolectric.buildActivity(Browser.class, intent).setup().get();
        WebView web = webView(browser);
        ShadowWebView shadow = Shadows.shadowOf(web);
        assertEquals(link, shadow.getLastLoadedUrl());

        // Triggers the first toolbar menu item, which the asserts below expect to be the share
        // action.
        browser.toolbar.getMenu().performIdentifierAction(browser.toolbar.getMenu().getItem(0).getItemId(), 0);
        Intent chooser = Shadows.shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text only has to end with the link, so any prefix before it is allowed.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
        assertEquals(browser.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void aPlainLinkShowsItsTitleUntilThePageNamesItselfAndHasNoShareMenu() {
        // The terms link on the registration screen.
        Intent intent = browserIntent("http://seller.example/terms").putExtra("default_title", "服务条款");
        Browser browser = Robolectric.buildActivity(Browser.class, intent).setup().get();
        assertEquals("服务条款", title(browser));
        assertEquals(0, browser.toolbar.getMenu().size());
        // Once loaded, the page's own title replaces it (the host's WebView names a page by its address).
        WebView web = webView(browser);
        // The shadow WebView fetches nothing, so the finished-page callback is invoked by hand to
        // trigger the title update.
        Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, "http://seller.example/terms");
        assertEquals(web.getTitle(), title(browser));
        assertNotEquals("服务条款", title(browser));

        Intent fixed = browserIntent("http://seller.example/terms").putExtra("default_title", "服务条款")
                .putExtra("need_update_title", false);
        Browser keeps = Robolectric.buildActivity(Browser.class, fixed).setup().get();
        WebView kept = webView(keeps);
        Shadows.shadowOf(kept).getWebViewClient().onPageFinished(kept, "http://seller.example/terms");
        assertEquals("服务条款", title(keeps));
    }

    @Test
    public void aDownloadLinkIsHandedToTheSystemUnlessDownloadsAreOff() {
        Browser browser = Robolectric.buildActivity(Browser.class, browserIntent("http://seller.example/app")).setup().get();
        DownloadListener downloads = Shadows.shadowOf(webView(browser)).getDownloadListener();
        // Invokes the listener as the WebView would for an APK response; 2048 is the content
        // length argument.
        downloads.onDownloadStart("http://seller.example/app/pplive.apk", "Mozilla", "attachment",
                "application/vnd.android.package-archive", 2048);
        Intent view = Shadows.shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://seller.example/app/pplive.apk"), view.getData());

        Intent off = browserIntent("http://seller.example/app").putExtra("download_enabled", false);
        Browser noDownloads = Robolectric.buildActivity(Browser.class, off).setup().get();
        // With download_enabled false the Browser registers no download listener at all, rather
        // than one that ignores calls.
        assertNull(Shadows.shadowOf(webView(noDownloads)).getDownloadListener());
    }

    @Test
    public void theH5PageGetsTheTokenAndItsBridgeCallsBackAndShares() throws Exception {
        AppTestSupport.loginAsPaidSeller();
        String token = FragmentBase.getLoginUser().getTokenID();
        ActivityWebViewTest page = Robolectric.buildActivity(ActivityWebViewTest.class).setup().get();
        WebView web = webView(page);
        ShadowWebView shadow = Shadows.shadowOf(web);
        // The page URL is the server address plus the H5 path, with the logged-in user's token as
        // the query parameter.
        assertEquals(server.address() + "app/h5/index.html?token=" + token, shadow.getLastLoadedUrl());

        // The page's script calls jsInterface.sendActivityId(id, callback).
        JsBridge bridge = (JsBridge) shadow.getJavascriptInterface("jsInterface");
        bridge.sendActivityId("8801", "onShared");
        // Idles the main looper so whatever the bridge posted there has run before the checks.
        ShadowLooper.idleMainLooper();
        // The callback name and id form a javascript: URL: onShared and 8801 give
        // javascript:onShared(8801).
        assertEquals("javascript:onShared(8801)", shadow.getLastLoadedUrl());
        // The share is started from the application context, so the application's shadow, not an
        // activity's, records it.
        Intent chooser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("8801", send.getStringExtra(Intent.EXTRA_TEXT));

        // Without a callback name the page is not called back; an empty id shares nothing.
        bridge.sendActivityId("", "");
        ShadowLooper.idleMainLooper();
        // The last loaded URL is unchanged, showing that no callback URL was loaded for the empty
        // call.
        assertEquals("javascript:onShared(8801)", shadow.getLastLoadedUrl());
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
