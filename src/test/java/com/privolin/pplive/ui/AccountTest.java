/*
 * Robolectric tests that drive the app's account flows end to end against a BackendServer started
 * afresh for each test. Each test builds activities from the Intents the app starts, taps views,
 * and waits with waitFor for asynchronous answers before it asserts. Assertions cover the visible
 * screen or dialog, the server's records (accounts, sessions, fee orders) and values left in
 * CacheManager2. setUp must register the TimerService binder before any activity binds to it.
 * tearDown clears the static AMap location that the store-opening test stubs.
 */
package com.privolin.pplive.ui;

import static com.privolin.pplive.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import cn.jpush.android.api.JPushInterface;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.activity.image.ImageSelector;
import com.privolin.pplive.activity.map.ActivityMapAddrSelector;
import com.privolin.pplive.activity.web.Browser;
import com.privolin.pplive.model.ImageVO;
import com.privolin.pplive.cache.CacheManager2;
import com.privolin.pplive.services.RongCloudMessageService;
import com.privolin.pplive.services.TimerService;

import backend.BackendServer;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongStubServer;

import java.io.File;
import java.io.FileOutputStream;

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
import org.robolectric.shadows.ShadowToast;

/** The account jobs: log in, register, reset the password, open a store, the fee gate, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Phone number for accounts created inside a single test, kept apart from SELLER_PHONE. Logins
     * with it succeed, so it passes the phone format check that rejects the 7-digit number used
     * below.
     */
    private static final String PHONE = "13912345678";

    /**
     * Replaced in every setUp. Tests read its accounts, sessions and fee orders directly. They
     * also change the user JSONObjects it returns in place and expect the next login to see the
     * change.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // startApp comes from the statically imported AppTestSupport. Its server is kept for the
        // assertions below.
        server = startApp();
        // Robolectric binds no service by itself: give bindService the real TimerService's binder.
        TimerService timer = Robolectric.setupService(TimerService.class);
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), TimerService.class);
        // Maps the TimerService intent's component to the binder of the service built above, so a
        // bindService call for that intent connects to this instance.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, bind.getComponent(), timer.onBind(bind));
    }

    @After
    public void tearDown() {
        // Resets the static stub location, so a later test never sees the fix set by the
        // store-opening test.
        AMapLocationClient.setLocation(null);
    }

    @Test
    public void paidSellerLogsInToTheMainScreen() throws Exception {
        ActivityMain main = loginAsPaidSeller();
        assertNotNull(main.findViewById(R.id.mainTab));
        // Cache values a paid seller's login leaves: applied (1), store status 0, not expired.
        assertEquals(1, CacheManager2.sharedInstance().get("apply_status"));
        assertEquals(0, CacheManager2.sharedInstance().get("store_status"));
        assertEquals(false, CacheManager2.sharedInstance().get("store_expired"));
        // Either no gate dialog was built or it is hidden, so a paid seller lands on the tabs
        // without a prompt.
        assertTrue(main.dialog == null || !main.dialog.isShowing());
        assertEquals(1, server.sessions.size());
        // With a session in place, a restart from the splash goes straight to ActivityMain.
        assertEquals(ActivityMain.class.getName(), restartFromSplash().getComponent().getClassName());
    }

    @Test
    public void loginChecksTheFieldsAndShowsTheServersAnswerToAWrongPassword() throws Exception {
        createPaidSeller(SELLER_PHONE, SELLER_PWD);
        // An empty password keeps the next button disabled, so no request is made.
        ActivityLogin login = typeLogin(SELLER_PHONE, "");
        assertFalse(login.findViewById(R.id.nextStepBtn).isEnabled());

        // A 7-digit number is rejected on the field itself, before any call to the server.
        login = typeLogin("1381234", SELLER_PWD);
        assertEquals("请输入正确的手机号码", ((EditText) login.findViewById(R.id.mobileInputView)).getError().toString());

        login = typeLogin(SELLER_PHONE, "wrong-pwd");
        // The wrong password reaches the server. Its message appears in a dialog, no screen is
        // started and no session is created.
        waitFor("the answer", () -> dialogMessage() != null);
        assertEquals("密码不正确或用户不存在", dialogMessage());
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(server.sessions.isEmpty());
    }

    @Test
    public void userWithoutSellerRecordIsSentToChooseATrade() throws Exception {
        server.accounts.createUser(PHONE, "abc12345");
        typeLogin(PHONE, "abc12345");
        // Login succeeds but the user has no seller record, so the app restarts ActivityLogin on
        // the CHOOSE_TRADE screen while keeping the token.
        Intent next = nextStarted();
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
        assertEquals(Constants.FRAGMENT_IDS.CHOOSE_TRADE, next.getSerializableExtra("beingOpenedFragmentID"));
        assertNotNull(CacheManager2.sharedInstance().get("token"));
        // The activity is built from the started Intent so it opens the fragment named in that
        // Intent's extra.
        ActivityLogin trade = Robolectric.buildActivity(ActivityLogin.class, next).setup().get();
        shown(trade, FragmentChooseTrade.class);
        // Not finished: the next start asks for the login again instead of opening the paid screens.
        Intent again = restartFromSplash();
        // Without a seller record, the splash sends the user to the LOGIN screen rather than to
        // ActivityMain.
        assertEquals(Constants.FRAGMENT_IDS.LOGIN, again.getSerializableExtra("beingOpenedFragmentID"));
    }

    @Test
    public void registerWithTheTextedCodeThenTheOpenStoreSplashShows() throws Exception {
        ActivityLogin login = openLogin();
        login.findViewById(R.id.registPwd).performClick();
        View form = shown(login, FragmentRegister.class).getView();
        ((EditText) form.findViewById(R.id.mobileInputView)).setText(PHONE);
        Button getCode = (Button) form.findViewById(R.id.getAuthCodeBtn);
        getCode.performClick();
        // The button's label switches to the "剩余…" countdown once the code request is answered.
        // The button stays disabled meanwhile.
        waitFor("the code", () -> getCode.getText().toString().startsWith("剩余"));
        assertFalse(getCode.isEnabled());
        // The server records the texted code, and the test reads it back instead of receiving an
        // SMS.
        String code = server.accounts.lastCode(PHONE);
        assertTrue(code.matches("\\d{6}"));
        // Waits until the label has moved past its first value, which shows the countdown is
        // ticking.
        waitFor("the countdown", () -> !getCode.getText().toString().equals("剩余60秒"));

        ((EditText) form.findViewById(R.id.verifyCodeView)).setText(code.equals("000000") ? "111111" : "000000");
        ((EditText) form.findViewById(R.id.passwordInputView)).setText("abc12345");
        ((CheckBox) form.findViewById(R.id.checkBoxBtn)).setChecked(true);
        // The code typed above always differs from the real one: "111111" if the real code happens
        // to be "000000", otherwise "000000". The wrong code must be refused and no user created.
        form.findViewById(R.id.nextStepBtn).performClick();
        waitFor("the answer", () -> "用户验证码不正确".equals(dialogMessage()));
        assertNull(server.userByPhone(PHONE));

        ((EditText) form.findViewById(R.id.verifyCodeView)).setText(code);
        // Same form, now with the real code, so registration succeeds and the open-store splash
        // replaces the form.
        form.findViewById(R.id.nextStepBtn).performClick();
        waitFor("the splash", () -> find(login, FragmentRegisterSplashBusiness.class) != null);
        JSONObject user = server.userByPhone(PHONE);
        // The logged-in user cached by the app is the record the server just created, matched by
        // dmId.
        assertEquals(user.getLongValue("dmId"), FragmentBase.getCachedLoginUser().getUser().getDmId());

        // The privacy link opens the in-app Browser on the URL held in R.string.privacy.
        form.findViewById(R.id.privacyView).performClick();
        Intent browser = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(Browser.class.getName(), browser.getComponent().getClassName());
        assertEquals(login.getString(R.string.privacy), browser.getStringExtra("default_url"));
    }

    @Test
    public void aRegisteredPhoneGetsNoCode() throws Exception {
        server.accounts.createUser(PHONE, "abc12345");
        ActivityLogin login = openLogin();
        login.findViewById(R.id.registPwd).performClick();
        View form = shown(login, FragmentRegister.class).getView();
        ((EditText) form.findViewById(R.id.mobileInputView)).setText(PHONE);
        form.findViewById(R.id.getAuthCodeBtn).performClick();
        // An already registered phone gets the server's refusal instead of a code. The button
        // stays enabled and no code is stored.
        waitFor("the answer", () -> "手机号码已被注册".equals(dialogMessage()));
        assertTrue(form.findViewById(R.id.getAuthCodeBtn).isEnabled());
        assertNull(server.accounts.lastCode(PHONE));
    }

    @Test
    public void forgottenPasswordIsResetWithTheTextedCodeThenTheNewOneLogsIn() throws Exception {
        createPaidSeller(SELLER_PHONE, SELLER_PWD);
        ActivityLogin login = openLogin();
        login.findViewById(R.id.findPwdView).performClick();
        View form = shown(login, FragmentFindPwd.class).getView();
        ((EditText) form.findViewById(R.id.mobileInputView)).setText(SELLER_PHONE);
        form.findViewById(R.id.getAuthCodeBtn).performClick();
        // A reset code for an existing seller is confirmed with a dialog. That dialog is dismissed
        // before the rest of the form is filled in.
        waitFor("the code", () -> "验证码获取成功".equals(dialogMessage()));
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) form.findViewById(R.id.verifyCodeView)).setText(server.accounts.lastCode(SELLER_PHONE));
        ((EditText) form.findViewById(R.id.newPwdView)).setText("new-pass-1");
        form.findViewById(R.id.nextStepBtn).performClick();
        // After the reset succeeds, the login form is shown again.
        waitFor("the reset", () -> login.getString(R.string.resetPwdSucceed).equals(dialogMessage()));
        shown(login, FragmentLogin.class);

        // The new password must now log in through the shared login helper.
        login(SELLER_PHONE, "new-pass-1");
    }

    @Test
    public void newUserOpensAStoreAndItsApplicationWaitsForReview() throws Exception {
        JSONObject user = server.accounts.createUser(PHONE, "abc12345");
        typeLogin(PHONE, "abc12345");
        // Logging in without a seller record opens the trade chooser, as in
        // userWithoutSellerRecordIsSentToChooseATrade.
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, nextStarted()).setup().get();

        // The trade and the settlement discount.
        FragmentChooseTrade trade = shown(login, FragmentChooseTrade.class);
        trade.tradeView.performClick();
        // The trade dialog gets its buttons only once the trade list is loaded. Accepting its
        // default gives "餐饮美食-中餐".
        waitFor("the trades", () -> ShadowDialog.getLatestDialog().findViewById(android.R.id.button1) != null);
        clickDialogButton(android.R.id.button1);
        assertEquals("餐饮美食-中餐", trade.tradeView.getText().toString());
        TextView discount = (TextView) trade.getView().findViewById(R.id.platformAndSettlementView);
        // A discount of 3 is refused because the allowed range runs from 4 to 9.5. A discount of 9
        // passes on to the store form.
        discount.setText("3");
        trade.nextButton.performClick();
        assertEquals("结算折扣点不能高于9.5折,不能低于4折", dialogMessage());
        discount.setText("9");
        trade.nextButton.performClick();

        // The store's details, its head image and its place on the map.
        FragmentRegister3Business store = shown(login, FragmentRegister3Business.class);
        View form = store.getView();
        ((EditText) form.findViewById(R.id.sellerNameView)).setText("老王面馆");
        ((EditText) form.findViewById(R.id.introduceBrandView)).setText("手工拉面");
        ((EditText) form.findViewById(R.id.phoneNumView)).setText("02088886666");
        // Tapping the head image starts ImageSelector for a result, and pickImage answers it with
        // a fresh PNG.
        form.findViewById(R.id.headImageView).performClick();
        pickImage(login, "head.png");
        // The location and storage permissions are granted before the map is opened.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Stubbed fix: latitude and longitude, then province, city, district and the full street
        // address.
        AMapLocationClient.setLocation(new AMapLocation(23.12908, 113.26436, "广东省", "广州市", "越秀区",
                "广东省广州市越秀区北京路88号"));
        form.findViewById(R.id.mapLocationParentView).performClick();
        // The map selector is started for a result. It is built by hand from that Intent, because
        // Robolectric does not launch it.
        Intent map = startedForResult(login);
        ActivityMapAddrSelector selector = Robolectric.buildActivity(ActivityMapAddrSelector.class, map).setup().get();
        // Each poll presses the selector's right menu item. A confirm dialog with btn_positive
        // appears only once a location fix is available.
        waitFor("a location fix to confirm", () -> {
            selector.onRightMenuClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive) != null;
        });
        clickDialogButton(R.id.btn_positive);
        // Hands the selector's result code and Intent back to the store form, because Robolectric
        // does not deliver results between activities.
        Shadows.shadowOf(login).receiveResult(map, Shadows.shadowOf(selector).getResultCode(),
                Shadows.shadowOf(selector).getResultIntent());
        form.findViewById(R.id.nextStepBtn).performClick();

        // The owner's ID and licence, uploaded with the application.
        waitFor("the head image upload", () -> find(login, FragmentSellerAuth.class) != null);
        View auth = shown(login, FragmentSellerAuth.class).getView();
        ((EditText) auth.findViewById(R.id.nameView)).setText("王小明");
        ((EditText) auth.findViewById(R.id.IDNumberView)).setText("110101199003071234");
        ((EditText) auth.findViewById(R.id.workAuthNameView)).setText("广州老王面馆餐饮店");
        // ID front, ID back and licence are each picked as their own file, photo0.png to
        // photo2.png.
        int[] photos = {R.id.IDCardFrontView, R.id.IDCardBackView, R.id.workAuthImageView};
        for (int i = 0; i < photos.length; i++) {
            auth.findViewById(photos[i]).performClick();
            pickImage(login, "photo" + i + ".png");
        }
        // Submitting the application starts ActivityMain.
        auth.findViewById(R.id.submitView).performClick();
        Intent main = nextStarted();
        assertEquals(ActivityMain.class.getName(), main.getComponent().getClassName());

        // The server record now holds the application. applyStatus 0 means awaiting review.
        JSONObject seller = user.getJSONObject("userSeller");
        assertEquals(0, seller.getIntValue("applyStatus"));
        assertEquals("王小明", seller.getString("name"));
        assertEquals("老王面馆", user.getString("nickname"));
        assertEquals("中餐", user.getJSONArray("categorys").getJSONObject(0).getJSONArray("categoryList")
                .getJSONObject(0).getString("name"));
        // The stored head image ends in .jpeg even though a PNG was picked.
        assertTrue(user.getString("headimg").endsWith(".jpeg"));
        // The address is split out of the full address. From "广东省广州市越秀区北京路88号", the part after
        // province, city and district, "北京路88号", becomes address, and the three joined with "-"
        // become region.
        assertEquals("北京路88号", user.getString("address"));
        assertEquals("广东省-广州市-越秀区", user.getString("region"));
        assertEquals(0, CacheManager2.sharedInstance().get("apply_status"));

        // Under review: the main screen only offers to leave.
        ActivityMain waiting = Robolectric.buildActivity(ActivityMain.class, main).setup().get();
        // While the application is under review, the gate dialog shows on the main screen. Its
        // positive button finishes the activity and logs the user out.
        assertTrue(waiting.dialog.isShowing());
        assertEquals(waiting.getString(R.string.tip_apply_checking), gateText(waiting));
        waiting.dialog.findViewById(R.id.btn_positive).performClick();
        assertTrue(waiting.isFinishing());
        assertFalse(ActivityMain.isUserLogin());
    }

    @Test
    public void rejectedApplicationShowsTheReasonAndLeadsBackToOpeningAStore() throws Exception {
        // The application is rejected with a reason, and the gate then shows that reason instead
        // of a fixed text.
        JSONObject user = applicant(PHONE);
        server.accounts.review(user.getLongValue("dmId"), false, "营业执照照片不清晰");
        ActivityMain main = login(PHONE, "abc12345");
        assertEquals("营业执照照片不清晰", gateText(main));
        // The rejected gate hides its negative button, so the only way on is to reapply.
        assertEquals(View.GONE, main.dialog.findViewById(R.id.btn_negative).getVisibility());
        main.dialog.findViewById(R.id.btn_positive).performClick();
        Intent next = nextStarted();
        // Reapplying reopens the open-store splash in ActivityLogin and finishes ActivityMain. The
        // splash's next step leads back to the trade chooser.
        assertEquals(Constants.FRAGMENT_IDS.REGIST_SPLASH, next.getSerializableExtra("beingOpenedFragmentID"));
        assertTrue(main.isFinishing());
        ActivityLogin splash = Robolectric.buildActivity(ActivityLogin.class, next).setup().get();
        shown(splash, FragmentRegisterSplashBusiness.class).getView().findViewById(R.id.nextStepBtn).performClick();
        shown(splash, FragmentChooseTrade.class);
    }

    @Test
    public void approvedButUnpaidStoreIsSentToPayTheFeeFromTheGateAndTheGrid() throws Exception {
        JSONObject user = applicant(PHONE);
        server.accounts.review(user.getLongValue("dmId"), true, null);
        ActivityMain main = login(PHONE, "abc12345");
        // An approved but unpaid store gets the status_success text, and the gate's button opens
        // PAY_FEE.
        assertEquals(main.getString(R.string.status_success), gateText(main));
        main.dialog.findViewById(R.id.btn_positive).performClick();
        assertEquals(Constants.FRAGMENT_IDS.PAY_FEE, nextStarted().getSerializableExtra("beingOpenedFragmentID"));

        // The gate is dismissed so the tap reaches the home grid. Its first item shows the
        // tip_apply_status_rejected message, and confirming that also opens PAY_FEE.
        main.dialog.dismiss();
        FragmentPPMain home = shown(main, FragmentPPMain.class);
        home.gridView.performItemClick(null, 0, 0);
        assertEquals(main.getString(R.string.tip_apply_status_rejected), dialogMessage());
        clickDialogButton(android.R.id.button1);
        assertEquals(Constants.FRAGMENT_IDS.PAY_FEE, nextStarted().getSerializableExtra("beingOpenedFragmentID"));
    }

    @Test
    public void approvalPushedWhileUnderReviewTurnsTheGateToPayNow() throws Exception {
        JSONObject user = applicant(PHONE);
        ActivityMain main = login(PHONE, "abc12345");
        assertEquals(main.getString(R.string.tip_apply_checking), gateText(main));
        // The server approves the application first, so that the push's refresh finds the new
        // status.
        server.accounts.review(user.getLongValue("dmId"), true, null);
        // Custom push with code 200101. The open main screen reacts to it, switching the gate to
        // status_success and caching store_status 1.
        JPushInterface.deliverCustomMessage(main, "审核结果", "{\"code\":\"200101\",\"message\":\"开店申请已通过\"}");
        waitFor("the approval", () -> main.getString(R.string.status_success).equals(gateText(main)));
        assertEquals(1, CacheManager2.sharedInstance().get("store_status"));
        main.dialog.findViewById(R.id.btn_positive).performClick();
        assertEquals(Constants.FRAGMENT_IDS.PAY_FEE, nextStarted().getSerializableExtra("beingOpenedFragmentID"));
    }

    @Test
    public void storeExpiringWithinAWeekIsRemindedAndAnExpiredOneMustRenew() throws Exception {
        JSONObject user = createPaidSeller(SELLER_PHONE, SELLER_PWD);
        // Paid until 3 days minus one minute from now: 259,200,000 − 60,000 = 259,140,000 ms, just
        // under three full days. The reminder still reads 3天.
        user.put("storePaidUntil", System.currentTimeMillis() + 3 * 24 * 3600 * 1000L - 60000);
        ActivityMain main = login(SELLER_PHONE, SELLER_PWD);
        assertEquals("您的店铺年费还有3天到期，请及时续费", gateText(main));
        // Dismissing the reminder closes the gate and caches remain_days_to_renew as -1.
        main.dialog.findViewById(R.id.btn_negative).performClick();
        assertFalse(main.dialog.isShowing());
        assertEquals(-1, CacheManager2.sharedInstance().get("remain_days_to_renew"));

        // One second past the paid-until time, the store counts as expired. The gate asks for
        // renewal and leads to PAY_FEE.
        user.put("storePaidUntil", System.currentTimeMillis() - 1000);
        main = login(SELLER_PHONE, SELLER_PWD);
        assertEquals(true, CacheManager2.sharedInstance().get("store_expired"));
        assertEquals(main.getString(R.string.tip_store_expired), gateText(main));
        main.dialog.findViewById(R.id.btn_positive).performClick();
        assertEquals(Constants.FRAGMENT_IDS.PAY_FEE, nextStarted().getSerializableExtra("beingOpenedFragmentID"));
    }

    @Test
    public void payingTheFeeLeavesTheStoreUnpaid() throws Exception {
        JSONObject user = applicant(PHONE);
        server.accounts.review(user.getLongValue("dmId"), true, null);
        login(PHONE, "abc12345");
        // Opens the fee screen directly, as the gate would, with the session from the login above.
        ActivityLogin pay = open(Constants.FRAGMENT_IDS.PAY_FEE);
        View form = shown(pay, FragmentPayFee.class).getView();
        RadioGroup options = (RadioGroup) form.findViewById(R.id.rg_pay_type);
        // The price list arrives asynchronously. The second of its two options is the two-year
        // plan at ¥1800.
        waitFor("the price list", () -> options.getChildCount() == 2);
        assertEquals("两年", ((RadioButton) options.getChildAt(1)).getText().toString());
        ((RadioButton) options.getChildAt(1)).setChecked(true);
        assertTrue(((TextView) form.findViewById(R.id.txt_amount)).getText().toString().contains("¥1800"));
        Button next = (Button) form.findViewById(R.id.nextStepBtn);
        ((CheckBox) form.findViewById(R.id.checkBoxBtn)).setChecked(true);
        assertTrue(next.isEnabled());

        ((RadioButton) form.findViewById(R.id.rb_wechat_pay)).setChecked(true);
        // With WeChat Pay chosen, the app stops before any order, because the WeChat app is not
        // installed. No fee order reaches the server.
        next.performClick();
        assertEquals(pay.getString(R.string.tip_wx_app_not_installed), dialogMessage());
        assertTrue(server.accounts.feeOrders.isEmpty());
        ShadowDialog.getLatestDialog().dismiss();

        ((RadioButton) form.findViewById(R.id.rb_alipay)).setChecked(true);
        // With Alipay, an order is created at 1800 and stays unpaid after the failure answer. The
        // user's isStore stays 1.
        next.performClick();
        waitFor("Alipay's answer", () -> dialogMessage() != null && dialogMessage().startsWith("订单支付失败"));
        JSONObject order = server.accounts.feeOrders.values().iterator().next();
        assertEquals("1800", order.getString("price"));
        assertFalse(order.getBooleanValue("paid"));
        assertEquals(1, user.getIntValue("isStore"));

        // Even when told the payment went through, the main screen asks the server, which says unpaid.
        Intent paid = new Intent(pay, ActivityMain.class).putExtra("need_refresh_order_status", true)
                .putExtra("order_id", order.getString("ppOrderId")).putExtra("pay_method_id", 1);
        // ActivityMain is built as it would be after a payment, with the order id and pay method
        // 1. It asks the server for the order status and shows tip_pay_fail.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, paid).setup().get();
        waitFor("the payment status", () -> main.getString(R.string.tip_pay_fail).equals(gateText(main)));
        assertEquals(1, CacheManager2.sharedInstance().get("store_status"));
    }

    @Test
    public void logoutFromSettingsReturnsToTheLoginScreen() throws Exception {
        ActivityMain main = loginAsPaidSeller();
        // The settings screen is opened in ActivityMyAccount through the same fragment-id extra
        // that ActivityLogin uses.
        ActivityMyAccount settings = Robolectric.buildActivity(ActivityMyAccount.class,
                new Intent(main, ActivityMyAccount.class).putExtra("beingOpenedFragmentID", Constants.FRAGMENT_IDS.SETTING))
                .setup().get();
        // Logging out clears the login and finishes both the settings screen and the main screen.
        // It then starts ActivityLogin with the last phone number filled in.
        settings.findViewById(R.id.logoutView).performClick();
        assertFalse(ActivityMain.isUserLogin());
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
        Intent next = nextStarted();
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, next).setup().get();
        assertEquals(SELLER_PHONE, ((EditText) login.findViewById(R.id.mobileInputView)).getText().toString());
    }

    @Test
    public void loginOnAnotherDeviceForcesALogout() throws Exception {
        loginAsPaidSeller();
        // The main screen starts the IM service (Robolectric runs no service by itself).
        Intent service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RongCloudMessageService.class.getName(), service.getComponent().getClassName());
        // The started service is built and given a start command so that it connects to the
        // RongStubServer.
        Robolectric.buildService(RongCloudMessageService.class, service).create().startCommand(0, 1);
        waitFor("the IM connection", () -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        // The stub server reports a login from another device. The app shows a notice, and
        // confirming it returns to login and ends the server session.
        RongStubServer.loginElsewhere();
        waitFor("the notice", () -> dialogMessage() != null && dialogMessage().contains("其他设备登录"));
        clickDialogButton(android.R.id.button1);
        Intent next = nextStarted();
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
        assertFalse(ActivityMain.isUserLogin());
        assertTrue(server.sessions.isEmpty());
    }

    @Test
    public void backTwiceLeavesTheMainScreen() throws Exception {
        ActivityMain main = loginAsPaidSeller();
        // The first back press only shows the press-again toast. The second finishes the main
        // screen but keeps the login.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.exit_app_press_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        assertTrue(ActivityMain.isUserLogin());
    }

    @Test
    public void anExpiredTokenSendsTheUserBackToLogin() throws Exception {
        JSONObject user = applicant(PHONE);
        server.accounts.review(user.getLongValue("dmId"), true, null);
        login(PHONE, "abc12345");
        // Each session's second slot is set to a moment already past, so the next request carries
        // a token the server treats as expired.
        for (Object[] session : server.sessions.values()) {
            session[1] = System.currentTimeMillis() - 1;
        }
        // Opening the fee screen makes a request with the expired token. The app answers by
        // starting ActivityLogin and clearing the login.
        open(Constants.FRAGMENT_IDS.PAY_FEE);
        Intent next = nextStarted();
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
        assertFalse(ActivityMain.isUserLogin());
    }

    @Test
    public void aServerFailureShowsTheAppsMessage() throws Exception {
        // The login route now throws, and the app shows its own generic busy message rather than
        // the exception text.
        server.route("v1.0/user/login", call -> {
            throw new IllegalStateException("database down");
        });
        typeLogin(SELLER_PHONE, SELLER_PWD);
        waitFor("the answer", () -> "服务器繁忙,请稍后再试".equals(dialogMessage()));
    }

    // ---------------------------------------------------------------------------------------------

    /** Answers the image picker the screen just opened with a new picture file. */
    private static void pickImage(ActivityLogin activity, String name) throws Exception {
        // Writes a real 60×40 PNG into the cache dir so the picked path points to a readable image
        // file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent picker = startedForResult(activity);
        // Fails at once if the last screen started for a result was not the image picker.
        assertEquals(ImageSelector.class.getName(), picker.getComponent().getClassName());
        ImageVO image = new ImageVO();
        image.setPath(file.getPath());
        // Returns RESULT_OK with the ImageVO under "selected_image", the extra the screen reads
        // the pick from.
        Shadows.shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("selected_image", image));
    }

    /** The Intent the screen just started for a result (also taken off the list of started ones). */
    private static Intent startedForResult(Activity activity) {
        Shadows.shadowOf(activity).getNextStartedActivity();
        return Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Taps a button of the latest dialog (android.R.id.button1/2 in alert dialogs, R.id.btn_positive/negative in the app's own). */
    private static void clickDialogButton(int id) {
        // Fails with a NullPointerException if no dialog has been shown or it lacks the button.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // Runs the work the click posted to the main looper before the caller's next assertion.
        ShadowLooper.idleMainLooper();
    }

    private static String gateText(ActivityMain main) {
        // Text of the gate dialog on the main screen. It requires main.dialog to have been built.
        return ((TextView) main.dialog.findViewById(R.id.txt_content)).getText().toString();
    }

    /** A user whose store application waits for review. */
    private JSONObject applicant(String phone) {
        // Starts from a plain user with password abc12345. It adds a seller record with
        // applyStatus 0 and userType 2, so logging in lands on the under-review gate.
        JSONObject user = server.accounts.createUser(phone, "abc12345");
        JSONObject seller = new JSONObject();
        seller.put("applyStatus", 0);
        seller.put("name", "王小明");
        user.put("userSeller", seller);
        user.put("userType", 2);
        return user;
    }

    private static ActivityLogin openLogin() {
        return open(Constants.FRAGMENT_IDS.LOGIN);
    }

    /** ActivityLogin as the app opens it for one of its screens. */
    private static ActivityLogin open(Constants.FRAGMENT_IDS screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityLogin.class);
        intent.putExtra("beingOpenedFragmentID", screen);
        return Robolectric.buildActivity(ActivityLogin.class, intent).setup().get();
    }

    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        // Idling the main looper first commits pending fragment transactions, so a screen switched
        // just before the call can be found.
        ShadowLooper.idleMainLooper();
        // Returns the first fragment of the type that is added and not hidden, or null if there is
        // none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && !f.isHidden()) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        T fragment = find(activity, type);
        // Fails with the fragment's simple name when it is not visible.
        assertNotNull(type.getSimpleName() + " is not shown", fragment);
        return fragment;
    }
}
