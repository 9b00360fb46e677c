/*
 * Delivers JPush custom messages to the running app and checks their effects: the text the speech
 * synthesizer last spoke, the notifications posted, the home grid badges and the store-application
 * dialog with its cached status. push() hands over only the extras JSON and idles the main looper
 * so the app's handling has run; notifications(), spoken(), badge() and dialogText() then read
 * state back from shadows and views. Each test starts a fresh backend and logs a seller in before
 * pushing.
 */
package com.privolin.pplive.broadcast;

import static com.privolin.pplive.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.cloud.SpeechSynthesizer;
import com.privolin.pplive.AppTestSupport;
import com.privolin.pplive.R;
import com.privolin.pplive.cache.CacheManager2;
import com.privolin.pplive.ui.ActivityMain;
import com.privolin.pplive.ui.ActivitySplash;
import com.privolin.pplive.view.WarningDialog;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import cn.jpush.android.api.JPushInterface;

/** Push notifications: a custom JPush message is spoken, posted as a notification and acted on by its code. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    BackendServer server;
    /**
     * The application context both receives the pushes and owns the notification manager that
     * notifications() reads back.
     */
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
    }

    void push(String extras) {
        // The message argument is empty; all content under test travels in the extras JSON.
        JPushInterface.deliverCustomMessage(app, "", extras);
        ShadowLooper.idleMainLooper();
    }

    List<Notification> notifications() {
        return Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    static String spoken() {
        SpeechSynthesizer synthesizer = SpeechSynthesizer.getSynthesizer();
        // Null when no synthesizer exists yet, which lets a test tell nothing-spoken apart from an
        // empty text.
        return synthesizer == null ? null : synthesizer.getLastText();
    }

    /** The badge of the home grid's cell with this name ("" when hidden). */
    static String badge(ActivityMain main, String name) {
        GridView grid = (GridView) main.findViewById(R.id.ppmainGridView);
        // Each cell is built fresh through the adapter rather than read from the grid's children,
        // so cells that are not laid out are checked too.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (name.equals(((TextView) cell.findViewById(R.id.ppmainGridViewNameView)).getText().toString())) {
                TextView badge = (TextView) cell.findViewById(R.id.txt_badget);
                return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
            }
        }
        // An unknown name fails the test instead of reading as an empty badge.
        throw new AssertionError("no cell " + name);
    }

    /** A view's text in the status dialog the user sees (the latest one still showing). */
    static String dialogText(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest dialog back, so an older WarningDialog is used only when no newer
        // one is still showing.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof WarningDialog && shown.get(i).isShowing()) {
                return ((TextView) shown.get(i).findViewById(id)).getText().toString();
            }
        }
        throw new AssertionError("no dialog");
    }

    @Test
    public void aNewOrderPushIsSpokenNotifiedAndRefreshesTheOrderBadge() throws Exception {
        JSONObject seller = AppTestSupport.createPaidSeller(AppTestSupport.SELLER_PHONE, AppTestSupport.SELLER_PWD);
        JSONObject buyer = server.accounts.createUser("13900139000", "abc12345");
        ActivityMain main = AppTestSupport.login(AppTestSupport.SELLER_PHONE, AppTestSupport.SELLER_PWD);
        waitFor("the home grid", () -> ((GridView) main.findViewById(R.id.ppmainGridView)).getAdapter() != null);
        // The empty string means the badge is hidden before any order exists.
        assertEquals("", badge(main, "外卖订单"));

        server.orders.placeOrder(seller.getLongValue("dmId"), buyer.getLongValue("dmId"), 1, "牛肉面", 1, 18f);
        push("{\"code\":\"109200\",\"message\":\"您有新的外卖订单\",\"data\":{}}");
        assertEquals("您有新的外卖订单", spoken());
        // One notification per push: one here, two after the second push below.
        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals("PP商家", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您有新的外卖订单", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A tap on it opens the app from its start screen.
        android.content.pm.ResolveInfo opens = app.getPackageManager().resolveActivity(
                Shadows.shadowOf(notification.contentIntent).getSavedIntent(), 0);
        assertNotNull("the notification opens no screen", opens);
        assertEquals(ActivitySplash.class.getName(), opens.activityInfo.name);
        waitFor("the order badge", () -> "1".equals(badge(main, "外卖订单")));

        server.orders.placeOrder(seller.getLongValue("dmId"), buyer.getLongValue("dmId"), 2, "炒饭", 2, 15f);
        push("{\"code\":\"109114\",\"message\":\"您有新的到店订单\"}");
        // Code 109114 raises a different grid cell's badge than 109200 did.
        waitFor("the dine-in badge", () -> "1".equals(badge(main, "到店点餐")));
        assertEquals(2, notifications().size());
    }

    @Test
    public void reviewPushesChangeTheStoreApplicationStatusOnScreen() throws Exception {
        JSONObject seller = AppTestSupport.createPaidSeller(AppTestSupport.SELLER_PHONE, AppTestSupport.SELLER_PWD);
        // applyStatus 0 with storePaidUntil removed puts the seller back under review, so login
        // shows the review dialog.
        seller.getJSONObject("userSeller").put("applyStatus", 0);
        seller.remove("storePaidUntil");
        AppTestSupport.login(AppTestSupport.SELLER_PHONE, AppTestSupport.SELLER_PWD);
        assertEquals("您的开店申请正在审核中", dialogText(R.id.txt_content));

        push("{\"code\":\"200102\",\"message\":\"营业执照照片不清晰\"}");
        assertEquals("营业执照照片不清晰", dialogText(R.id.txt_content));
        assertEquals("重新完善", dialogText(R.id.btn_positive));
        // The cached apply_status follows each push: 2 after the rejection here, 1 after the
        // approval below.
        assertEquals(2, CacheManager2.sharedInstance().get("apply_status"));

        push("{\"code\":\"200101\",\"message\":\"恭喜，您的店铺已通过审核\"}");
        assertEquals("开店成功", dialogText(R.id.txt_content));
        assertEquals("立即支付", dialogText(R.id.btn_positive));
        assertEquals(1, CacheManager2.sharedInstance().get("apply_status"));
        assertEquals("恭喜，您的店铺已通过审核", spoken());
        // Both review pushes posted a notification, giving 2.
        assertEquals(2, notifications().size());
    }

    @Test
    public void aPushWithoutACodeIsOnlySpokenAndOneWithoutExtrasIsIgnored() throws Exception {
        AppTestSupport.loginAsPaidSeller();
        push("{\"message\":\"今日营业额已到账\"}");
        assertEquals("今日营业额已到账", spoken());
        // A message without a code is spoken but posts no notification.
        assertEquals(0, notifications().size());

        // Null extras leave the last spoken text unchanged and post nothing.
        push(null);
        assertEquals("今日营业额已到账", spoken());
        assertEquals(0, notifications().size());
    }
}
