/*
 * Exercises the update checks and the splash-image fetch against a local BackendServer started by
 * AppTestSupport.startApp. Each test publishes a release or sets an update-SDK answer, then logs
 * in as a paid seller or opens the login or splash screen. It then waits for what that check
 * produces: a dialog, a started activity, an unbound service or a cache entry. The helpers bind a
 * real AppUpdateInfoService for ActivityMain, find the latest support AlertDialog and its message,
 * and pick started activities of one class out of the shadow application's queue. tearDown clears
 * the three SDK hooks the tests set, so no answer outlives its test.
 */
package com.privolin.pplive.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.widget.TextView;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.ConfirmDialoigActivity;
import com.privolin.pplive.AppTestSupport;
import com.privolin.pplive.Constants;
import com.privolin.pplive.cache.CacheManager2;
import com.privolin.pplive.services.AppUpdateInfoService;
import com.privolin.pplive.services.SplashService;
import com.privolin.pplive.util.AppPreferences;
import com.privolin.pplive.util.FileUtils;
import com.privolin.pplive.util.UpdateModeUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/**
 * The start-up services: the app's own release check (AppUpdateInfoService) on the main screen,
 * the Baidu check from ActivityMain.onStart, the Umeng check on the login screen, and the splash
 * image (SplashService).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // startApp returns the in-process backend on which tests publish releases and splash
        // images; its address() is the base of every download URL below.
        server = AppTestSupport.startApp();
        app = RuntimeEnvironment.getApplication();
        ActivityBase.isUpdating = true;
    }

    @After
    public void tearDown() {
        // Null clears each hook a test may have set, so a later test sees no pending Baidu
        // version, Umeng update or update mode.
        BDAutoUpdateSDK.setLatestVersion(null);
        UmengUpdateAgent.offerUpdate(null);
        MobclickAgent.setConfigParams("ppsj_update_mode", null);
    }

    /** Lets ActivityMain's bindService reach a real AppUpdateInfoService (the host binds none by itself). */
    private void serveUpdateService() {
        // The binder comes from a service instance created here; registering it under the
        // component name makes the shadow application answer ActivityMain's bindService for
        // AppUpdateInfoService with it.
        IBinder binder = Robolectric.buildService(AppUpdateInfoService.class).create().get().onBind(new Intent());
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AppUpdateInfoService.class), binder);
    }

    private static android.support.v7.app.AlertDialog waitForUpdateDialog() throws Exception {
        // Both conditions matter: another dialog, such as a loading dialog, can be the latest one,
        // and the test needs the update dialog on screen.
        AppTestSupport.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        // Standard AlertDialog layouts show their message in the TextView with id
        // android.R.id.message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private Intent nextStartedOf(Class<?> type) {
        // Each call pops one Intent from the application's started-activity queue. Intents of
        // other classes popped on the way are dropped, Intents without a component are skipped,
        // and null comes back once the queue is empty.
        for (Intent next; (next = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void aNewerReleaseIsOfferedAndItsPackageIsCheckedBeforeInstalling() throws Exception {
        String url = server.address() + "download/pplive-2.0.0.apk";
        // Release 2.0.0 with minimum 1.0.0 is expected to be an offer the user may put off, hence
        // the negative button and isForceUpdate false.
        server.misc.publishRelease("2.0.0", "1.0.0", url, "新增会员功能");
        serveUpdateService();
        ActivityMain main = AppTestSupport.loginAsPaidSeller();

        android.support.v7.app.AlertDialog dialog = waitForUpdateDialog();
        assertEquals("新增会员功能", message(dialog));
        assertNotNull(dialog.getButton(Dialog.BUTTON_NEGATIVE));
        com.privolin.pplive.model.AppUpdateInfo saved = AppPreferences.getAppUpdateInfo();
        assertTrue(saved.isNeedUpdate());
        assertFalse(saved.isForceUpdate());

        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The download runs behind main.loadingDialog, so the dialog closing marks the end of the
        // download attempt.
        assertNotNull(main.loadingDialog);
        // What the server sends is no package signed as this app, so it is not installed.
        AppTestSupport.waitFor("the download to be refused", () -> !main.loadingDialog.isShowing());
        // The file is written to the temp cache dir as lovefree.apk, whatever the URL's file name;
        // a non-empty file shows the download finished before installing was refused.
        assertTrue(new File(FileUtils.getTempCacheDir(), "lovefree.apk").length() > 0);
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aReleaseAboveTheMinimumVersionMustBeInstalled() throws Exception {
        // A minimum of 1.5.0 turns the offer into a forced one: no visible negative button, and a
        // back press leaves the dialog up.
        server.misc.publishRelease("2.0.0", "1.5.0", server.address() + "download/pplive-2.0.0.apk", "必须更新");
        serveUpdateService();
        AppTestSupport.loginAsPaidSeller();

        android.support.v7.app.AlertDialog dialog = waitForUpdateDialog();
        assertEquals("必须更新", message(dialog));
        assertFalse(dialog.getButton(Dialog.BUTTON_NEGATIVE).isShown());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertTrue(AppPreferences.getAppUpdateInfo().isForceUpdate());
    }

    @Test
    public void withoutANewerReleaseNothingIsOfferedAndTheServiceIsReleased() throws Exception {
        server.misc.publishRelease("1.0.0", "0.9.0", server.address() + "download/pplive-1.0.0.apk", "当前版本");
        serveUpdateService();
        ActivityMain main = AppTestSupport.loginAsPaidSeller();
        // An entry among the unbound connections shows ActivityMain let go of the update service
        // after a check that found nothing.
        AppTestSupport.waitFor("the service released", () -> !Shadows.shadowOf(app).getUnboundServiceConnections().isEmpty());
        assertFalse(ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertFalse(AppPreferences.getAppUpdateInfo().isNeedUpdate());
        assertFalse(main.isFinishing());
    }

    @Test
    public void anInstalledVersionTenIsNotOlderThanAReleaseNine() throws Exception {
        // Raising the installed versionName to 1.10.0 makes the check compare it with 1.9.0 part
        // by part: 10 > 9 makes the installed build newer, while a plain string comparison would
        // rank "1.10.0" below "1.9.0".
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.10.0";
        // AppPreferences keeps a static versionName; blanking it by reflection here and again in
        // the finally block keeps another test's value out of this test and this test's value out
        // of the next.
        java.lang.reflect.Field cached = AppPreferences.class.getDeclaredField("versionName");
        cached.setAccessible(true);
        cached.set(null, "");
        try {
            server.misc.publishRelease("1.9.0", "1.9.0", server.address() + "download/pplive-1.9.0.apk", "旧版本");
            serveUpdateService();
            AppTestSupport.loginAsPaidSeller();
            // Waiting for either outcome lets the wait end however the check turns out; the
            // asserts below then demand the no-offer outcome.
            AppTestSupport.waitFor("the check to end", () -> !Shadows.shadowOf(app).getUnboundServiceConnections().isEmpty()
                    || ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
            assertFalse(ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
            assertFalse(AppPreferences.getAppUpdateInfo().isForceUpdate());
            assertFalse(AppPreferences.getAppUpdateInfo().isNeedUpdate());
        } finally {
            cached.set(null, "");
        }
    }

    @Test
    public void theBaiduCheckOffersANewerVersionUntilTheUserIgnoresIt() throws Exception {
        // The Baidu answer carries version code 2 and name 2.0.0 for this package, with notes and
        // a download URL on the local server.
        BDAutoUpdateSDK.setLatestVersion(new AppUpdateInfo(2, "2.0.0", app.getPackageName(), "pplive",
                "修复若干问题", server.address() + "download/2.apk", null));
        AppTestSupport.loginAsPaidSeller();
        // 200 ms of looper time lets the check started from ActivityMain.onStart post its prompt
        // activity.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent prompt = nextStartedOf(ConfirmDialoigActivity.class);
        assertNotNull(prompt);
        // The prompt text ends with the new version name, and the notes travel separately as
        // "desc".
        assertTrue(prompt.getStringExtra("msg").endsWith("有新版本 2.0.0"));
        assertEquals("修复若干问题", prompt.getStringExtra("desc"));

        // The neutral button is the ignore choice; after it, the next start of ActivityMain must
        // not prompt for the same version.
        ConfirmDialoigActivity screen = Robolectric.buildActivity(ConfirmDialoigActivity.class, prompt).setup().get();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());

        // The next start of the main screen checks again.
        Robolectric.buildActivity(ActivityMain.class, new Intent(app, ActivityMain.class)).setup();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertNull(nextStartedOf(ConfirmDialoigActivity.class));
    }

    @Test
    public void anAcceptedBaiduUpdateIsDownloadedAndThenOfferedForInstall() throws Exception {
        BDAutoUpdateSDK.setLatestVersion(new AppUpdateInfo(3, "3.0.0", app.getPackageName(), "pplive",
                "新版", server.address() + "download/3.apk", null));
        AppTestSupport.loginAsPaidSeller();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Robolectric.buildActivity(ConfirmDialoigActivity.class, nextStartedOf(ConfirmDialoigActivity.class)).setup();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();

        // A one-element array lets the lambda hand back the Intent it found, since a lambda cannot
        // assign a local variable.
        final Intent[] install = new Intent[1];
        AppTestSupport.waitFor("the install prompt", () -> (install[0] = nextStartedOf(ConfirmDialoigActivity.class)) != null);
        // Type 2 marks the second prompt, the one offering to install the downloaded file.
        assertEquals(2, install[0].getIntExtra("type", 0));
        Robolectric.buildActivity(ConfirmDialoigActivity.class, install[0]).setup();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent installer = Shadows.shadowOf(app).getNextStartedActivity();
        // The installer is started with ACTION_VIEW on the apk file and the package-archive MIME
        // type; the file keeps the URL's name, 3.apk.
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(new File(installer.getData().getPath()).getName().equals("3.apk"));
        assertTrue(new File(installer.getData().getPath()).length() > 0);
    }

    @Test
    public void aForcedUmengUpdateOnTheLoginScreenClosesTheAppWhenPutOff() throws Exception {
        // "1@3" is a version range mode; the test expects it to force the Umeng update offered on
        // the login screen.
        MobclickAgent.setConfigParams("ppsj_update_mode", "1@3");
        UpdateResponse update = new UpdateResponse();
        update.updateLog = "安全更新";
        UmengUpdateAgent.offerUpdate(update);
        Intent intent = new Intent(app, ActivityLogin.class).putExtra("beingOpenedFragmentID", Constants.FRAGMENT_IDS.LOGIN);
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // A forced dialog appends a fixed notice to the update log, after a blank line.
        assertEquals("安全更新\n\n您的版本过低,必须更新版本哦!", message(dialog));
        // In forced mode, the negative button closes the login screen, not just the dialog.
        dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(login.isFinishing());
    }

    @Test
    public void theOnlineUpdateModeForcesTheListedOrRangedOrOlderVersions() {
        // Each row holds mode, installed version code and expected result. "1@3" forces 1, the low
        // end of its range, while "2@5" does not, as 1 < 2. "#1#4#" forces the listed 1 and
        // "#2#4#" lists no 1. "3" forces the older version 1, "1" does not force 1 itself, and an
        // empty mode forces nothing.
        String[][] cases = {
                {"1@3", "1", "true"}, {"2@5", "1", "false"}, {"#1#4#", "1", "true"}, {"#2#4#", "1", "false"},
                {"3", "1", "true"}, {"1", "1", "false"}, {"", "1", "false"},
        };
        for (String[] c : cases) {
            MobclickAgent.setConfigParams("ppsj_update_mode", c[0]);
            // The mode string is the assertion message, so a failure names its row.
            assertEquals(c[0], Boolean.parseBoolean(c[2]), UpdateModeUtils.isForceUpdate(app, Integer.parseInt(c[1])));
        }
        // A mode that fits none of the forms must throw IllegalArgumentException.
        MobclickAgent.setConfigParams("ppsj_update_mode", "新版");
        try {
            UpdateModeUtils.isForceUpdate(app, 1);
            throw new AssertionError("a malformed mode is refused");
        } catch (IllegalArgumentException expected) {
            // the callers report it and do not force
        }
    }

    @Test
    public void theSplashImageSetOnTheServerIsCachedForTheNextStart() throws Exception {
        String image = "http://img.example/splash-spring.jpg";
        // The test expects SplashService to store the address itself, not the image, under
        // "uri_splash_Image" in CacheManager2.
        server.misc.setSplashImage(1, image);
        app.getSharedPreferences("showWelcome", 0).edit().putBoolean("showWelcome", false).commit();
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(ActivitySplash.class).setup();
        // The splash only queues SplashService on the shadow application, so the test builds and
        // runs the service from the queued Intent.
        Intent service = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(SplashService.class.getName(), service.getComponent().getClassName());

        // startCommand(0, 1) delivers the Intent with no flags and start id 1.
        Robolectric.buildService(SplashService.class, service).create().startCommand(0, 1);
        AppTestSupport.waitFor("the image address cached",
                () -> image.equals(CacheManager2.sharedInstance().get("uri_splash_Image")));
    }
}
