package com.privolin.pplive;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.privolin.pplive.cache.AppCache;
import com.privolin.pplive.cache.CacheManager;
import com.privolin.pplive.cache.CacheManager2;
import com.privolin.pplive.cache.SessionCache;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.ui.ActivityLogin;
import com.privolin.pplive.ui.ActivityMain;
import com.privolin.pplive.ui.ActivitySplash;
import com.privolin.pplive.util.AppPreferences;
import com.privolin.pplive.ui.FragmentBase;
import com.privolin.pplive.util.ToastManager;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import io.rong.imlib.RongStubServer;

/**
 * Test helpers: a fresh backend stand-in per test with the app pointed at it, the app's
 * singletons cleared between tests (Robolectric keeps static state), and waiting for answers.
 */
public final class AppTestSupport {

    private static BackendServer server;

    private AppTestSupport() {
    }

    /** Call from @Before: clears the app's static caches and starts an empty backend. */
    public static BackendServer startApp() throws Exception {
        resetStatic(CacheManager2.class, "instance");
        resetStatic(CacheManager.class, "instance");
        resetStatic(AppCache.class, "instance");
        resetStatic(SessionCache.class, "instance");
        resetStatic(ApiManager.class, "instance");
        Field values = SessionCache.class.getDeclaredField("values");
        values.setAccessible(true);
        ((Map<?, ?>) values.get(null)).clear();
        FragmentBase.currentLoginUser = null;
        resetStatic(ToastManager.class, "instance");
        resetStatic(LocalBroadcastManager.class, "mInstance");
        // Screens of earlier tests (never destroyed) stay subscribed to the bus.
        resetStatic(EventBus.class, "defaultInstance");
        RongStubServer.reset();
        if (server != null) {
            server.stop();
        }
        server = BackendServer.start(0);
        System.setProperty("pplive.server", server.address());
        return server;
    }

    private static void resetStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    public static final String SELLER_PHONE = "13800138000";
    public static final String SELLER_PWD = "abc12345";

    /**
     * An approved seller whose annual fee is paid for a year, put straight into the stand-in's state
     * (only test code may mark a store paid). Returns the stand-in's user JSON (its "dmId" is the id).
     */
    public static JSONObject createPaidSeller(String phone, String pwd) {
        JSONObject user = server.accounts.createUser(phone, pwd);
        JSONObject seller = new JSONObject();
        seller.put("name", "张三");
        seller.put("businessLicenseName", "示例小店");
        seller.put("applyStatus", 1);
        user.put("userSeller", seller);
        user.put("userType", 2);
        user.put("nickname", "示例小店");
        user.put("isStore", 0);
        user.put("storePaidUntil", System.currentTimeMillis() + 365 * 24 * 3600 * 1000L);
        return user;
    }

    /** Creates the paid seller SELLER_PHONE / SELLER_PWD and logs in through the login screen. */
    public static ActivityMain loginAsPaidSeller() throws Exception {
        createPaidSeller(SELLER_PHONE, SELLER_PWD);
        return login(SELLER_PHONE, SELLER_PWD);
    }

    /** Opens the login screen as the splash does, types phone and password and taps login. */
    public static ActivityLogin typeLogin(String phone, String pwd) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityLogin.class);
        intent.putExtra("beingOpenedFragmentID", Constants.FRAGMENT_IDS.LOGIN);
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.mobileInputView)).setText(phone);
        ((EditText) login.findViewById(R.id.passwordInputView)).setText(pwd);
        login.findViewById(R.id.nextStepBtn).performClick();
        return login;
    }

    /** Waits until the app starts an activity and returns its Intent. */
    public static Intent nextStarted() throws Exception {
        final Intent[] next = new Intent[1];
        waitFor("an activity to start", () ->
                (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the app again from ActivitySplash (tour seen, permissions given); returns what it opens. */
    public static Intent restartFromSplash() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("showWelcome", 0).edit().putBoolean("showWelcome", false)
                .putBoolean("V" + AppPreferences.getVersionCode(), false).commit();
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
            // drop what the screens before started
        }
        Robolectric.buildActivity(ActivitySplash.class).setup();
        return nextStarted();
    }

    /** Logs in through the login screen and returns the ActivityMain it opens. */
    public static ActivityMain login(String phone, String pwd) throws Exception {
        typeLogin(phone, pwd);
        Intent next = nextStarted();
        if (!ActivityMain.class.getName().equals(next.getComponent().getClassName())) {
            fail("login opened " + next.getComponent());
        }
        return Robolectric.buildActivity(ActivityMain.class, next).setup().get();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The view showing this text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The message of the last message dialog on screen (the app's ToastManager shows its messages as dialogs). */
    public static String dialogMessage() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            for (int id : new int[]{android.R.id.message, R.id.txt_content}) {
                View message = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
                if (message instanceof TextView && message.getVisibility() == View.VISIBLE) {
                    return ((TextView) message).getText().toString();
                }
            }
        }
        return null;
    }

    /**
     * A content provider of the phone (its gallery, its address book) that answers every query
     * with the columns and rows the test puts in it.
     */
    public static class PhoneData extends ContentProvider {
        public static String[] columns = {};
        public static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
