/*
 * Covers the settings screens, the one-field profile editors and helpers shared by every screen,
 * under Robolectric with a fresh backend per test. openSettings logs in, finds the home grid cell
 * whose skip method is appSysSettings, taps it and builds ActivityMyAccount from the intent that
 * tap starts; shown, title and alertText then read the visible fragment, the toolbar title and the
 * latest dialog. Update checks are steered by setting static state on UmengUpdateAgent and
 * MobclickAgent before the tap, which tearDown resets. Several tests skip navigation and build an
 * activity straight from an intent carrying a fragment id or editor type.
 */
package com.privolin.pplive.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.privolin.pplive.AppTestSupport;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.fragment.setting.FragmentAbout;
import com.privolin.pplive.test.ActivityPostPhotoTest;
import com.privolin.pplive.test.TestCustomePtrHeader;
import com.privolin.pplive.test.ZXingDemo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;
import java.util.Arrays;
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
 * Settings (account security, change password, about, update check, logout), the screens that
 * edit one field of the profile, and the helpers every screen shares (warning bar, image viewer).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Started anew for each test; tests look accounts up on it to confirm what the app saved.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
    }

    @After
    public void tearDown() {
        // These settings live on static classes and outlive the test, so an offered update or
        // forced mode would otherwise carry into the next test.
        UmengUpdateAgent.offerUpdate(null);
        // The forced-mode screen stays the dialog's listener: screens are never destroyed here.
        UmengUpdateAgent.setDialogListener(null);
        MobclickAgent.setConfigParams("ppsj_update_mode", null);
    }

    /**
     * Advances the main looper by 500 ms and runs whatever falls due, so delayed posts and
     * fragment transactions run as well as tasks due now.
     */
    private static void idle() {
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** Logs in as the paid seller and taps "系统设置" in the home grid. */
    private ActivityMyAccount openSettings() throws Exception {
        ActivityMain main = AppTestSupport.loginAsPaidSeller();
        // The home fragment is found by its tag; its grid fills only after the server answers,
        // hence the wait.
        final FragmentPPMain home = (FragmentPPMain) main.getSupportFragmentManager().findFragmentByTag("FragmentPPMain");
        AppTestSupport.waitFor("the home grid", () -> home.gridView.getAdapter() != null && home.gridView.getCount() > 0);
        int position = 0;
        // Scans the categories for the appSysSettings skip method; if none has it, get runs past
        // the end and the test fails there. The found position serves as both position and id for
        // the click.
        while (!"appSysSettings".equals(home.categories.get(position).getSkipMethod())) {
            position++;
        }
        home.gridView.performItemClick(null, position, position);
        Intent intent = AppTestSupport.nextStarted();
        // The intent must carry the SETTING fragment id before the screen is built from it.
        assertEquals(Constants.FRAGMENT_IDS.SETTING, intent.getSerializableExtra("beingOpenedFragmentID"));
        ActivityMyAccount settings = Robolectric.buildActivity(ActivityMyAccount.class, intent).setup().get();
        idle();
        return settings;
    }

    /**
     * Looks the fragment up by its simple class name as tag and fails unless it exists and is
     * visible.
     */
    private static Fragment shown(ActivityMyAccount activity, Class<?> type) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        assertTrue(type.getSimpleName() + " shown", fragment != null && fragment.isVisible());
        return fragment;
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbarMiddleTittle)).getText().toString();
    }

    /** The message of the app's tip dialog (ToastManager) or of the latest alert. */
    private static String alertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Logout must start the login screen with the LOGIN fragment id, finish settings and clear the
     * token while keeping the phone.
     */
    @Test
    public void logoutFromSettingsClearsTheLoginAndOpensTheLoginScreen() throws Exception {
        ActivityMyAccount settings = openSettings();
        assertEquals("设置", title(settings));
        settings.findViewById(R.id.logoutView).performClick();

        Intent next = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
        assertEquals(Constants.FRAGMENT_IDS.LOGIN, next.getSerializableExtra("beingOpenedFragmentID"));
        assertTrue(settings.isFinishing());
        assertNull(FragmentBase.getLoginUser().getTokenID());
        // The phone stays so the login screen can offer it again.
        assertEquals(AppTestSupport.SELLER_PHONE, FragmentBase.getLoginUser().getUser().getMphonenum());
    }

    @Test
    public void changingThePasswordChecksTheFormAndTheCurrentPassword() throws Exception {
        ActivityMyAccount settings = openSettings();
        settings.findViewById(R.id.accountSecurityView).performClick();
        idle();
        shown(settings, FragmentAccountSecurity.class);
        assertEquals("账号与安全", title(settings));
        settings.findViewById(R.id.changePwdView).performClick();
        idle();
        shown(settings, FragmentChangePwd.class);

        EditText pwd = (EditText) settings.findViewById(R.id.passwordInputView);
        EditText again = (EditText) settings.findViewById(R.id.ensurePwdView);
        EditText current = (EditText) settings.findViewById(R.id.currentPwdView);
        Button done = (Button) settings.findViewById(R.id.doneBtn);
        // A wrong current password lets the form pass the local checks, so the server is the one
        // to refuse it.
        current.setText("wrong-pwd");
        pwd.setText("12345678");
        again.setText("12345678");
        done.performClick();
        // An all-digit password is refused locally with tip_pwd_cant_all_number on the
        // new-password field, before any request.
        assertEquals(settings.getString(R.string.tip_pwd_cant_all_number), pwd.getError().toString());
        pwd.setText("newpass99");
        again.setText("newpass98");
        done.performClick();
        // Two different entries put tip_pwd_not_same_twice on the confirm field instead.
        assertEquals(settings.getString(R.string.tip_pwd_not_same_twice), again.getError().toString());

        again.setText("newpass99");
        done.performClick();
        // The button is disabled while the request runs; it becomes enabled again once the answer
        // is in, which is what the wait below polls.
        assertFalse(done.isEnabled());
        AppTestSupport.waitFor("the refusal", done::isEnabled);
        assertEquals("完成", done.getText().toString());
        assertEquals("旧密码错误", alertText());
        ShadowDialog.getLatestDialog().dismiss();

        current.setText(AppTestSupport.SELLER_PWD);
        done.performClick();
        // A successful change returns to FragmentAccountSecurity, then shows 密码重置成功.
        AppTestSupport.waitFor("the account page again", () -> settings.getSupportFragmentManager()
                .findFragmentByTag("FragmentAccountSecurity").isVisible());
        assertEquals("密码重置成功", alertText());

        // The server took the new password: logging in with it opens the main screen.
        AppTestSupport.login(AppTestSupport.SELLER_PHONE, "newpass99");
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheAboutUsPage() throws Exception {
        ActivityMyAccount settings = openSettings();
        settings.findViewById(R.id.siv_about).performClick();
        idle();
        shown(settings, FragmentAbout.class);
        // The version line is the app name, a tab, then the version name 1.0.0.
        assertEquals(settings.getString(R.string.app_name) + "\t1.0.0",
                ((TextView) settings.findViewById(R.id.txt_version_name)).getText().toString());

        settings.findViewById(R.id.txt_about_us).performClick();
        idle();
        FragmentAboutApp aboutApp = (FragmentAboutApp) shown(settings, FragmentAboutApp.class);
        assertEquals("关于我们", title(settings));
        WebView web = (WebView) aboutApp.getView().findViewById(R.id.webView);
        // The about page's WebView loads the appWebSite string as its URL.
        assertEquals(settings.getString(R.string.appWebSite), Shadows.shadowOf(web).getLastLoadedUrl());

        // The toolbar's back arrow steps back one fragment and the back press one more, leaving
        // FragmentSetting shown with the activity still open.
        settings.findViewById(R.id.toolbarNavigation).performClick();
        idle();
        shown(settings, FragmentAbout.class);
        settings.onBackPressed();
        idle();
        shown(settings, FragmentSetting.class);
        assertFalse(settings.isFinishing());
    }

    /**
     * With no update offered the check shows tip_app_is_latest_version; with one offered it shows
     * the update log, and 立即更新 downloads the file and starts the installer.
     */
    @Test
    public void theUpdateCheckSaysWhetherANewVersionExists() throws Exception {
        ActivityMyAccount settings = openSettings();
        settings.findViewById(R.id.updateCheckView).performClick();
        idle();
        assertEquals(settings.getString(R.string.tip_app_is_latest_version), alertText());
        ShadowDialog.getLatestDialog().dismiss();

        UpdateResponse update = new UpdateResponse();
        update.updateLog = "修复了若干问题";
        // Served by the test server, so the download has content and the installed file's length
        // is above zero.
        update.path = server.address() + "download/pplive-2.0.apk";
        UmengUpdateAgent.offerUpdate(update);
        settings.findViewById(R.id.updateCheckView).performClick();
        idle();
        assertEquals("修复了若干问题", alertText());

        // 立即更新 downloads the apk and hands it to the installer.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Intent install = AppTestSupport.nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
    }

    /**
     * With this install's version code listed in ppsj_update_mode, the update dialog adds a
     * must-update note and its negative button finishes the screen.
     */
    @Test
    public void inForcedModeDecliningTheUpdateClosesTheApp() throws Exception {
        // The online setting forces version codes listed between '#' marks; this install is 1.
        MobclickAgent.setConfigParams("ppsj_update_mode", "#1#");
        UpdateResponse update = new UpdateResponse();
        update.updateLog = "重要更新";
        UmengUpdateAgent.offerUpdate(update);
        ActivityMyAccount settings = openSettings();
        settings.findViewById(R.id.updateCheckView).performClick();
        idle();
        // The forced note follows the update log after a blank line.
        assertEquals("重要更新\n\n您的版本过低,必须更新版本哦!", alertText());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(settings.isFinishing());
    }

    /**
     * A one-character name "店" is refused with nickname_error; "街角咖啡" is saved both on the
     * logged-in user and on the server account.
     */
    @Test
    public void theStoreNicknameScreenChecksTheNameAndSavesIt() throws Exception {
        ActivityMain main = AppTestSupport.loginAsPaidSeller();
        Intent intent = new Intent(main, ActivityMyAccount.class);
        intent.putExtra("beingOpenedFragmentID", Constants.FRAGMENT_IDS.UPDATE_SELLER_NICK_NAME);
        ActivityMyAccount screen = Robolectric.buildActivity(ActivityMyAccount.class, intent).setup().get();
        idle();
        EditText name = (EditText) screen.findViewById(R.id.editView);
        assertEquals("示例小店", name.getText().toString());

        name.setText("店");
        // Done sits in the toolbar menu, so it is triggered through performIdentifierAction rather
        // than a view click.
        screen.toolbar.getMenu().performIdentifierAction(R.id.done, 0);
        assertEquals(screen.getString(R.string.nickname_error), name.getError().toString());

        name.setText("街角咖啡");
        screen.toolbar.getMenu().performIdentifierAction(R.id.done, 0);
        AppTestSupport.waitFor("the new name saved", () -> "街角咖啡".equals(FragmentBase.getLoginUser().getUser().getNickname()));
        JSONObject user = server.userByPhone(AppTestSupport.SELLER_PHONE);
        assertEquals("街角咖啡", user.getString("nickname"));
    }

    /**
     * An empty signature gets an error on the field; a new text ends up on both the logged-in user
     * and the server's signat field.
     */
    @Test
    public void theStoreSignatureScreenRejectsAnEmptyTextAndSavesANewOne() throws Exception {
        ActivityMain main = AppTestSupport.loginAsPaidSeller();
        Intent intent = new Intent(main, ActivityMyAccount.class);
        intent.putExtra("beingOpenedFragmentID", Constants.FRAGMENT_IDS.UPDATE_SELLER_SIGNATURE);
        ActivityMyAccount screen = Robolectric.buildActivity(ActivityMyAccount.class, intent).setup().get();
        idle();
        EditText text = (EditText) screen.findViewById(R.id.signatureView);
        text.setText("");
        screen.toolbar.getMenu().performIdentifierAction(R.id.done, 0);
        assertEquals("个性签名不能为空", text.getError().toString());

        text.setText("每天现磨");
        screen.toolbar.getMenu().performIdentifierAction(R.id.done, 0);
        AppTestSupport.waitFor("the signature saved", () -> "每天现磨".equals(FragmentBase.getLoginUser().getUser().getSignat()));
        assertEquals("每天现磨", server.userByPhone(AppTestSupport.SELLER_PHONE).getString("signat"));
    }

    /**
     * For the store's phone, an empty value and the seven-digit 1390000 are both refused with a
     * tip dialog; an eleven-digit number is saved, returned with RESULT_OK in EXTRA_RESULT and
     * stored as storePhone.
     */
    @Test
    public void theOneFieldEditorChecksAPhoneAndReturnsWhatWasSaved() throws Exception {
        AppTestSupport.loginAsPaidSeller();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityUpdateUserInfo.class);
        intent.putExtra(ActivityUpdateUserInfo.EXTRA_TYPE, 14);   // the store's phone
        intent.putExtra(ActivityUpdateUserInfo.EXTRA_KEY, "13900000000");
        ActivityUpdateUserInfo editor = Robolectric.buildActivity(ActivityUpdateUserInfo.class, intent).setup().get();
        EditText input = (EditText) editor.findViewById(R.id.userInfoView);
        assertEquals("13900000000", input.getText().toString());
        assertEquals(editor.getString(R.string.update_phone), title(editor));

        input.setText("");
        editor.findViewById(R.id.toolbarRightMenu).performClick();
        assertEquals(editor.getString(R.string.please_input_content), alertText());
        input.setText("1390000");
        editor.findViewById(R.id.toolbarRightMenu).performClick();
        assertEquals(editor.getString(R.string.please_input_correct_phone), alertText());

        input.setText("13911112222");
        editor.findViewById(R.id.toolbarRightMenu).performClick();
        AppTestSupport.waitFor("the editor to close", editor::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(editor).getResultCode());
        assertEquals("13911112222", Shadows.shadowOf(editor).getResultIntent()
                .getStringExtra(ActivityUpdateUserInfo.EXTRA_RESULT));
        // This object is read again after the second editor saves, so the same server-side JSON
        // must show the professional field too.
        JSONObject user = server.userByPhone(AppTestSupport.SELLER_PHONE);
        assertEquals("13911112222", user.getString("storePhone"));

        // Type 4, the professional field, is saved too.
        intent.putExtra(ActivityUpdateUserInfo.EXTRA_TYPE, 4).putExtra(ActivityUpdateUserInfo.EXTRA_KEY, "");
        // Reuses the same intent, now with type 4 and an empty starting value.
        ActivityUpdateUserInfo professional = Robolectric.buildActivity(ActivityUpdateUserInfo.class, intent).setup().get();
        assertEquals(professional.getString(R.string.update_professinal), title(professional));
        ((EditText) professional.findViewById(R.id.userInfoView)).setText("计算机");
        professional.findViewById(R.id.toolbarRightMenu).performClick();
        AppTestSupport.waitFor("the professional editor to close", professional::isFinishing);
        assertEquals("计算机", user.getString("professional"));
    }

    /**
     * The warning bar is absent until the network drops; a connectivity broadcast with no active
     * network shows it, its tap opens the system settings, and restoring the network hides it
     * again.
     */
    @Test
    public void theWarningBarShowsWhileTheNetworkIsDownAndLeadsToTheSystemSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMyAccount.class)
                .putExtra("beingOpenedFragmentID", Constants.FRAGMENT_IDS.SETTING);
        ActivityMyAccount screen = Robolectric.buildActivity(ActivityMyAccount.class, intent).setup().get();
        // Before any disconnect the bar is not in the view tree, so the lookup gives null, not a
        // hidden view.
        assertNull(screen.findViewById(R.id.warningView));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored afterwards.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        View bar = screen.findViewById(R.id.warningView);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.performClick();
        assertEquals(Settings.ACTION_SETTINGS, Shadows.shadowOf(screen).getNextStartedActivity().getAction());

        Shadows.shadowOf(connectivity).setActiveNetworkInfo(network);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // A longer wait than idle's 500 ms, so the bar has gone by the time it is checked.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, bar.getVisibility());
    }

    /**
     * Three URLs with positionToShow 2 open on the third page; a single imageUrls extra yields one
     * page at index 0.
     */
    @Test
    public void theImageViewerPagesThroughTheImagesFromTheTappedOne() {
        // The intent a tapped photo of a dynamic sends (ImageGridClickListener).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityShowImages.class)
                .putStringArrayListExtra("imageArrayUrls", new ArrayList<>(Arrays.asList(
                        "http://img.example/1.jpg", "http://img.example/2.jpg", "http://img.example/3.jpg")))
                .putExtra("positionToShow", 2)
                .putExtra("beingOpenedFragmentID", Constants.FRAGMENT_IDS.SHOW_IMAGES);
        ActivityShowImages viewer = Robolectric.buildActivity(ActivityShowImages.class, intent).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        assertEquals("查看照片", title(viewer));

        // One image (a head image, a chat photo) comes as "imageUrls" and is the only page.
        Intent single = new Intent(intent).putExtra("imageUrls", "http://img.example/head.jpg");
        // The copied intent still carries three URLs and position 2, yet one page at index 0
        // results, so imageUrls wins over them.
        ActivityShowImages one = Robolectric.buildActivity(ActivityShowImages.class, single).setup().get();
        ViewPager onePager = (ViewPager) one.findViewById(R.id.viewPager);
        assertEquals(1, onePager.getAdapter().getCount());
        assertEquals(0, onePager.getCurrentItem());
    }

    /**
     * Screens that nothing else opens are started straight from their intents, and each is checked
     * to come up.
     */
    @Test
    public void theDeclaredScreensThatNoOtherScreenOpensStartFromTheirIntent() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityQRScanner scanner = Robolectric.buildActivity(ActivityQRScanner.class).setup().get();
        assertEquals("二维码好友", title(scanner));
        ActivitySellerAuth auth = Robolectric.buildActivity(ActivitySellerAuth.class,
                new Intent(app, ActivitySellerAuth.class)).setup().get();
        assertTrue(auth.getSupportFragmentManager().findFragmentById(R.id.activitySellerAuthContainer)
                instanceof FragmentSellerAuth);
        ActivityPostPhotoTest post = Robolectric.buildActivity(ActivityPostPhotoTest.class).setup().get();
        // The photo upload grid starts with a single cell.
        assertEquals(1, ((GridView) post.findViewById(R.id.uploadPhotosView)).getAdapter().getCount());
        // For these two screens only that they start without finishing is checked.
        assertFalse(Robolectric.buildActivity(ZXingDemo.class).setup().get().isFinishing());
        assertFalse(Robolectric.buildActivity(TestCustomePtrHeader.class).setup().get().isFinishing());
    }
}
