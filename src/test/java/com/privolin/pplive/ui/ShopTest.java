/*
 * Robolectric tests that drive the seller app against an in-process BackendServer. Each test gets
 * a freshly started app from setUp, logs in, clicks views, and then checks both the screen and the
 * server-side JSON records the app changed. Intents the app starts are taken one at a time from
 * the shadow application's queue and, where a screen itself must be checked, built and set up with
 * open. Dialogs are read through ShadowDialog.getLatestDialog. Small static helpers find grid
 * cells by skip method, read dialog and row text, type into the input dialog and walk view trees,
 * so the tests share no state beyond the server field.
 */
package com.privolin.pplive.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.privolin.pplive.AppTestSupport;
import com.privolin.pplive.Constants.FRAGMENT_IDS;
import com.privolin.pplive.R;
import com.privolin.pplive.activity.product.ActivityProductMgr;
import com.privolin.pplive.activity.product.AddProduct;
import com.privolin.pplive.activity.shop.CategoryMgr;
import com.privolin.pplive.activity.shop.OnlineShopSet;
import com.privolin.pplive.activity.web.Browser;
import com.privolin.pplive.model.PPMainCatergory;

import backend.BackendServer;

import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Home dashboard, its grid routes and the shop overview. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * The server for the current test, reassigned before every test by setUp. Tests seed and read
     * its accounts, orders, shop data and routes directly, rather than going through the app.
     */
    private BackendServer server;

    /**
     * Runs before each test, so each test works with the server that its own
     * AppTestSupport.startApp call returned.
     */
    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
    }

    static void idle() {
        // Advances the main looper's clock by 300 milliseconds and runs the tasks that fall due.
        // It is used after tab and button clicks so that fragment transactions have run before
        // isHidden or isVisible is read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    static Intent started() {
        // Takes the next started intent off the shadow application's queue, so each call consumes
        // one. A null result means nothing was started since the last call, which is how the tests
        // prove that a click opened nothing.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        // The intent needs an explicit component, because the class is loaded by name. T is chosen
        // by the caller, so a wrong type only fails at the assignment. setup() runs create, start,
        // post-create, resume and visible before the activity is returned.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The text of a dialog the app shows (its own dialogs or an AlertDialog). */
    static String dialogText(Dialog dialog) {
        // The app's own dialogs keep their text in txt_content, and an AlertDialog uses the
        // platform message id, which is tried second. Returning an empty string when neither
        // exists makes a wrong dialog fail as a text mismatch rather than as a null dereference.
        View text = dialog.findViewById(R.id.txt_content);
        if (text == null) {
            text = dialog.findViewById(android.R.id.message);
        }
        return text == null ? "" : ((TextView) text).getText().toString();
    }

    static GridView homeGrid(ActivityMain main) throws Exception {
        GridView grid = (GridView) main.findViewById(R.id.ppmainGridView);
        // The grid is only usable once it has an adapter with at least one item, so callers can
        // look up positions by skip method as soon as this returns.
        AppTestSupport.waitFor("the home grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return grid;
    }

    static int position(GridView grid, String skipMethod) {
        // Linear scan that returns the first cell whose skip method matches. A later duplicate is
        // never reached, and a missing skip method fails the test with its name.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (skipMethod.equals(((PPMainCatergory) grid.getAdapter().getItem(i)).getSkipMethod())) {
                return i;
            }
        }
        throw new AssertionError("no grid item " + skipMethod);
    }

    static TextView badge(GridView grid, String skipMethod) {
        // Asks the adapter for a new cell view with no convertView instead of reading the
        // on-screen child. The badge therefore reflects the adapter's current data even for a cell
        // that has not been laid out.
        View cell = grid.getAdapter().getView(position(grid, skipMethod), null, grid);
        return (TextView) cell.findViewById(R.id.txt_badget);
    }

    @Test
    public void homeShowsTheServersGridAndBannerWithOrderBadgesRefreshedOnANewOrder() throws Exception {
        JSONObject seller = AppTestSupport.createPaidSeller(AppTestSupport.SELLER_PHONE, AppTestSupport.SELLER_PWD);
        long sellerId = seller.getLongValue("dmId");
        long buyerId = server.accounts.createUser("13900139000", "abc12345").getLongValue("dmId");
        // Order type 1 is placed before login, so the first badge load already counts it. The
        // routes table below pairs appShowDeliveryOrder with orderType=1.
        server.orders.placeOrder(sellerId, buyerId, 1, "宫保鸡丁", 1, 28f);
        ActivityMain main = AppTestSupport.login(AppTestSupport.SELLER_PHONE, AppTestSupport.SELLER_PWD);

        GridView grid = homeGrid(main);
        // The cell count must equal the size of the server's grid list under key 2, the same key
        // the other tests use for advertisements and industries.
        assertEquals(server.shop.grids.get(2).size(), grid.getAdapter().getCount());
        assertEquals("商品管理", ((PPMainCatergory) grid.getAdapter().getItem(position(grid, "appShowProductOrder"))).getName());
        // One type-1 order shows "1" on the delivery badge, while the dine-in badge stays GONE
        // because no type-2 order exists yet.
        AppTestSupport.waitFor("the delivery badge", () -> badge(grid, "appShowDeliveryOrder").getVisibility() == View.VISIBLE);
        assertEquals("1", badge(grid, "appShowDeliveryOrder").getText().toString());
        assertEquals(View.GONE, badge(grid, "appShowTsOrder").getVisibility());

        org.taptwo.android.widget_viewpager.ViewFlow banner =
                (org.taptwo.android.widget_viewpager.ViewFlow) main.findViewById(R.id.viewflow);
        AppTestSupport.waitFor("the banner", () -> banner.getAdapter() != null);
        // A click on the selected banner page must open Browser with a default_url under the
        // server's promo path.
        banner.getSelectedView().performClick();
        Intent ad = started();
        assertEquals(Browser.class.getName(), ad.getComponent().getClassName());
        assertTrue(ad.getStringExtra("default_url").startsWith("http://seller.example/promo/"));

        // A new dine-in order arrives (push message -> local broadcast): the badges refresh.
        server.orders.placeOrder(sellerId, buyerId, 2, "酸梅汤", 2, 6f);
        // The broadcast is sent after the second order is stored, so the refresh it triggers finds
        // the type-2 order and turns on the dine-in badge.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(FragmentPPMain.NEW_ORDER_CREATE_ACTION));
        AppTestSupport.waitFor("the dine-in badge", () -> badge(grid, "appShowTsOrder").getVisibility() == View.VISIBLE);
        assertEquals("1", badge(grid, "appShowTsOrder").getText().toString());

        // The tab bar switches the shown fragment.
        main.findViewById(R.id.fortuneTab).performClick();
        idle();
        // The home fragment is tagged with its simple class name. The fortune tab hides it and the
        // main tab shows it again.
        FragmentPPMain home = (FragmentPPMain) main.getSupportFragmentManager().findFragmentByTag(FragmentPPMain.class.getSimpleName());
        assertTrue(home.isHidden());
        main.findViewById(R.id.mainTab).performClick();
        idle();
        assertFalse(home.isHidden());
    }

    @Test
    public void aTapOnTheBannerWithNoAdvertisementsOpensNothing() throws Exception {
        // Key 2 gets an empty advertisement list. A click on the banner must then start nothing
        // and leave the main activity running.
        server.shop.advertisements.put(2, new java.util.ArrayList<>());
        ActivityMain main = AppTestSupport.loginAsPaidSeller();
        homeGrid(main);
        org.taptwo.android.widget_viewpager.ViewFlow banner =
                (org.taptwo.android.widget_viewpager.ViewFlow) main.findViewById(R.id.viewflow);
        AppTestSupport.waitFor("the empty banner", () -> banner.getAdapter() != null);
        banner.getSelectedView().performClick();
        assertNull(started());
        assertFalse(main.isFinishing());
    }

    @Test
    public void gridItemsOpenTheScreensTheirSkipMethodNames() throws Exception {
        ActivityMain main = AppTestSupport.loginAsPaidSeller();
        GridView grid = homeGrid(main);
        // Each row holds a skip method, the expected activity class, and the expected extras as
        // they appear inside Bundle.toString, with an empty string meaning no extras. The last row
        // uses a URL as its skip method.
        String[][] routes = {
                {"appShowDeliveryOrder", ActivitySellerTakeoutOrder.class.getName(), "orderType=1"},
                {"appShowTsOrder", ActivitySellerTakeoutOrder.class.getName(), "orderType=2"},
                {"appShowProductOrder", ActivityProductMgr.class.getName(), ""},
                {"appShowPushProduct", AddProduct.class.getName(), "page_from=" + FragmentPPMain.class.getName()},
                {"appShowCategoryOrder", CategoryMgr.class.getName(), ""},
                {"appShowStoreManage", OnlineShopSet.class.getName(), ""},
                {"appShowStoreInfo", ActivityMyAccount.class.getName(), "beingOpenedFragmentID=SHOP_INFO"},
                {"appShowCoupon", ActivityAllCouponPackage.class.getName(), "COUPON_TYPE=0"},
                {"appShowDC", ActivityAllCouponPackage.class.getName(), "COUPON_TYPE=2"},
                {"appShowFC", ActivityAllCouponPackage.class.getName(), "COUPON_TYPE=1"},
                {"appShowGC", ActivityAllCouponPackage.class.getName(), "COUPON_TYPE=3"},
                {"appShowCM", ActivityMyAccount.class.getName(), "beingOpenedFragmentID=CLIENT_MANAGE"},
                {"appShowTeam", ActivityMyAccount.class.getName(), "beingOpenedFragmentID=MY_GROUP"},
                {"appShowNear", ActivityDiscovery.class.getName(), "beingOpenedFragmentID=NEARBY_PERSON"},
                {"appShowAddFriend", ActivityMyAccount.class.getName(), "beingOpenedFragmentID=ADD_FRIENDS"},
                {"appSysSettings", ActivityMyAccount.class.getName(), "beingOpenedFragmentID=SETTING"},
                {"http://seller.example/school", Browser.class.getName(), "default_url=http://seller.example/school"}};
        for (String[] route : routes) {
            // Every row has at most one extra, so "Bundle[{key=value}]" is the whole printed
            // bundle. A route with two extras would depend on the order Bundle prints them in.
            // Each target is then built with open to check that it does not finish itself on
            // start.
            grid.performItemClick(null, position(grid, route[0]), 0);
            Intent next = started();
            assertNotNull(route[0], next);
            assertEquals(route[0], route[1], next.getComponent().getClassName());
            assertEquals(route[0], route[2].isEmpty() ? null : "Bundle[{" + route[2] + "}]",
                    next.getExtras() == null ? null : next.getExtras().toString());
            assertFalse(route[0], open(next).isFinishing());
        }
        for (String developing : new String[]{"appShowScOrder", "appShowSC", "appShowSL"}) {
            // These three cells show the in-development tip dialog and start nothing. Each dialog
            // is dismissed before the next click.
            grid.performItemClick(null, position(grid, developing), 0);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(main.getString(R.string.tip_its_developing), dialogText(dialog));
            dialog.dismiss();
            assertNull(started());
        }
        // The last cell without a method does nothing.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        assertNull(started());

        // Coupon verification needs the camera: asked for first, then opened once granted.
        grid.performItemClick(null, position(grid, "appShowScan"), 0);
        // Without camera permission, the click requests it. Robolectric records that request as a
        // started intent with the REQUEST_PERMISSIONS action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started().getAction());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // After granting, the result is delivered by hand to the home fragment with request code 1
        // and grant result 0 (PERMISSION_GRANTED). The fragment must then open the verify-coupon
        // screen.
        main.getSupportFragmentManager().findFragmentByTag(FragmentPPMain.class.getSimpleName())
                .onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        Intent verify = started();
        assertEquals(FRAGMENT_IDS.VERIFY_COUPON, verify.getSerializableExtra("beingOpenedFragmentID"));
        // With the permission now held, a second click opens the screen directly, with no request
        // first.
        grid.performItemClick(null, position(grid, "appShowScan"), 0);
        assertEquals(FRAGMENT_IDS.VERIFY_COUPON, started().getSerializableExtra("beingOpenedFragmentID"));
    }

    @Test
    public void shopOverviewShowsTheStoreAndLeadsToProfileImageAndRenewal() throws Exception {
        ActivityMain main = AppTestSupport.loginAsPaidSeller();
        // The server's record for the seller, used for the expected expiry date.
        JSONObject seller = server.userByPhone(AppTestSupport.SELLER_PHONE);
        GridView grid = homeGrid(main);
        grid.performItemClick(null, position(grid, "appShowStoreInfo"), 0);
        ActivityMyAccount info = open(started());
        TextView nickname = (TextView) info.findViewById(R.id.nicknameView);
        AppTestSupport.waitFor("the store info", () -> nickname.getText().length() > 0);

        assertEquals("示例小店", nickname.getText().toString());
        assertEquals("PP号：" + AppTestSupport.SELLER_PHONE, ((TextView) info.findViewById(R.id.accountView)).getText().toString());
        // The expiry row shows storePaidUntil formatted as yyyy-MM-dd in the default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(seller.getLongValue("storePaidUntil")),
                ((TextView) info.findViewById(R.id.txt_expire_time)).getText().toString());

        // Each tappable part of the overview is checked by the intent it starts: the account row,
        // the head image, the photo album, and the renew button, which shows FragmentPayFee
        // instead.
        info.findViewById(R.id.meView).performClick();
        assertEquals(FRAGMENT_IDS.SELLER_ACCOUNT_INFO, started().getSerializableExtra("beingOpenedFragmentID"));
        info.findViewById(R.id.headImageView).performClick();
        Intent image = started();
        assertEquals(ActivityShowImages.class.getName(), image.getComponent().getClassName());
        assertEquals(FRAGMENT_IDS.SHOW_IMAGES, image.getSerializableExtra("beingOpenedFragmentID"));
        info.findViewById(R.id.photoAlbumContainer).performClick();
        assertEquals(com.privolin.pplive.ui.dynamic.ActivityDynamic.class.getName(), started().getComponent().getClassName());
        info.findViewById(R.id.btn_renew).performClick();
        idle();
        assertTrue(info.getSupportFragmentManager().findFragmentByTag(FragmentPayFee.class.getSimpleName()).isVisible());
    }

    /** Clicks the view showing the text inside root (dialog rows have no ids). */
    static void clickText(View root, String text) {
        // Depth-first search. A TextView whose text matches is clicked and its subtree is not
        // searched further; otherwise every child of a group is visited, so each matching view in
        // the tree gets a click.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                clickText(group.getChildAt(i), text);
            }
        }
    }

    /** The value shown on a SettingItemView row. */
    static String row(Activity activity, int id) {
        // Expects the row to be a ViewGroup whose second child is the value TextView. Any other
        // layout throws instead of returning text.
        return ((TextView) ((android.view.ViewGroup) activity.findViewById(id)).getChildAt(1)).getText().toString();
    }

    /** Types into the app's input dialog and confirms it. */
    static Dialog typeInDialog(String text) {
        // Acts on the latest dialog, so it must be called right after the click that opens the
        // input dialog. It returns that dialog so callers can check whether confirming closed it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.inputUserInfo)).setText(text);
        dialog.findViewById(R.id.btn_comfirm).performClick();
        return dialog;
    }

    static ActivityMyAccount openSellerAccountInfo(ActivityMain main) throws Exception {
        // Opens the seller account screen directly, without going through the home grid, and waits
        // until the account row has text, which marks the profile as loaded.
        Intent intent = new Intent(main, ActivityMyAccount.class);
        intent.putExtra("beingOpenedFragmentID", FRAGMENT_IDS.SELLER_ACCOUNT_INFO);
        ActivityMyAccount account = open(intent);
        AppTestSupport.waitFor("the profile", () -> !row(account, R.id.accountView).isEmpty());
        return account;
    }

    @Test
    public void sellerEditsNameContactDescriptionAddressAndServiceTime() throws Exception {
        JSONObject seller = AppTestSupport.createPaidSeller(AppTestSupport.SELLER_PHONE, AppTestSupport.SELLER_PWD);
        // sex is set to 1 on the server record so that the later check can show the description
        // edit leaves it unchanged.
        seller.put("sex", 1);
        ActivityMain main = AppTestSupport.login(AppTestSupport.SELLER_PHONE, AppTestSupport.SELLER_PWD);
        ActivityMyAccount account = openSellerAccountInfo(main);
        assertEquals("示例小店", row(account, R.id.nameView));
        assertEquals(AppTestSupport.SELLER_PHONE, row(account, R.id.accountView));

        // A name with other signs is refused before it is sent.
        account.findViewById(R.id.nameView).performClick();
        // "好店!" contains "!", so it is refused. The tip joins the update-name title and the nick
        // rule with " : ", and the server's nickname stays 示例小店.
        typeInDialog("好店!");
        assertEquals(account.getString(R.string.update_nick_name) + " : " + account.getString(R.string.tip_nick),
                dialogText(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("示例小店", seller.getString("nickname"));

        account.findViewById(R.id.nameView).performClick();
        // A valid name closes the input dialog and reaches both the server's nickname and the
        // CacheManager2 "store_name" entry.
        Dialog edit = typeInDialog("老王面馆");
        assertFalse(edit.isShowing());
        AppTestSupport.waitFor("the new name", () -> "老王面馆".equals(row(account, R.id.nameView)));
        assertEquals("老王面馆", seller.getString("nickname"));
        assertEquals("老王面馆", com.privolin.pplive.cache.CacheManager2.sharedInstance().get("store_name"));

        // Contact, description and detail address each go through the same input dialog. Each one
        // is checked on screen and in its server field: contactWay, signat and userRegion.address.
        account.findViewById(R.id.phoneView).performClick();
        typeInDialog("0755-86001234");
        AppTestSupport.waitFor("the contact", () -> "0755-86001234".equals(row(account, R.id.phoneView)));
        assertEquals("0755-86001234", seller.getString("contactWay"));

        account.findViewById(R.id.sellerItemView).performClick();
        typeInDialog("手工拉面，二十年老店");
        TextView desc = (TextView) account.findViewById(R.id.seller_desc_content);
        AppTestSupport.waitFor("the description", () -> "手工拉面，二十年老店".equals(desc.getText().toString()));
        assertEquals("手工拉面，二十年老店", seller.getString("signat"));
        assertEquals(1, seller.getIntValue("sex"));

        account.findViewById(R.id.adressDetailView).performClick();
        typeInDialog("科技园南路1号");
        AppTestSupport.waitFor("the address", () -> "科技园南路1号".equals(row(account, R.id.adressDetailView)));
        assertEquals("科技园南路1号", seller.getJSONObject("userRegion").getString("address"));

        account.findViewById(R.id.serviceTimeView).performClick();
        // Confirming with the right button as soon as the dialog opens saves its initial range,
        // which is expected to be "09:00 至 18:00".
        ShadowDialog.getLatestDialog().findViewById(R.id.date_select_button_right).performClick();
        AppTestSupport.waitFor("the service time", () -> "09:00 至 18:00".equals(row(account, R.id.serviceTimeView)));
        assertEquals("09:00 至 18:00", seller.getString("serviceTime"));

        // The map picker's choice sets the region and the position.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        account.findViewById(R.id.mapAddressView).performClick();
        Intent map = started();
        assertEquals(com.privolin.pplive.activity.map.ActivityMapAddrSelector.class.getName(), map.getComponent().getClassName());
        com.privolin.pplive.model.LocationInfo place = new com.privolin.pplive.model.LocationInfo();
        place.setAreaName("广东省深圳市南山区");
        place.setAddress("海岸城");
        place.setLatitude(22.517);
        place.setLongitude(113.936);
        // The selector's result is fed back with receiveResult. The area name goes to the map row,
        // the address replaces the detail row, and the latitude reaches the server's loc.lat.
        Shadows.shadowOf(account).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("location_info", place));
        AppTestSupport.waitFor("the map address", () -> "广东省深圳市南山区".equals(row(account, R.id.mapAddressView)));
        assertEquals("海岸城", row(account, R.id.adressDetailView));
        assertEquals(22.517, seller.getJSONObject("loc").getDoubleValue("lat"), 1e-9);
    }

    @Test
    public void newHeadImageIsCroppedUploadedAndSaved() throws Exception {
        JSONObject seller = AppTestSupport.createPaidSeller(AppTestSupport.SELLER_PHONE, AppTestSupport.SELLER_PWD);
        // Given the same sex value as in the edit test before the profile opens.
        seller.put("sex", 1);
        ActivityMain main = AppTestSupport.login(AppTestSupport.SELLER_PHONE, AppTestSupport.SELLER_PWD);
        ActivityMyAccount account = openSellerAccountInfo(main);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        account.findViewById(R.id.headImagePareatView).performClick();
        // The first clickText picks the edit option from the head image menu, and the second picks
        // the camera source from the dialog that choice opens.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "修改图像");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        Intent camera = started();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes its photo where it was asked to.
        android.net.Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // An 800 by 600 JPEG at quality 90 is written to the EXTRA_OUTPUT path. The app then finds
        // a real file to work on after RESULT_OK arrives with null data.
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(800, 600, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(output.getPath())) {
            photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        Shadows.shadowOf(account).receiveResult(camera, Activity.RESULT_OK, null);

        AppTestSupport.waitFor("the head image saved", () -> seller.getString("headimg") != null);
        // The saved URL must start with ShopApi.IMAGE_HOST, and the rest must be the seller id, a
        // slash and a .jpeg name. For example, dmId 42 gives a key like 42/x.jpeg.
        String key = seller.getString("headimg").substring(backend.ShopApi.IMAGE_HOST.length());
        assertTrue(key, key.matches(seller.getLongValue("dmId") + "/.+\\.jpeg"));
        // The same URL must also reach the cached login user in FragmentBase.currentLoginUser.
        AppTestSupport.waitFor("the saved login user", () -> seller.getString("headimg").equals(
                FragmentBase.currentLoginUser.getUser().getHeadimg()));

        // The head image can be viewed full screen, and the QR card opens from the same screen.
        account.findViewById(R.id.headImagePareatView).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看图像");
        Intent view = started();
        assertEquals(ImagePagerActivity.class.getName(), view.getComponent().getClassName());
        // The imageList extra holds ImageInfo items, and the first one must point at the saved
        // head image URL.
        java.util.List<?> images = (java.util.List<?>) view.getSerializableExtra("imageList");
        assertEquals(seller.getString("headimg"), ((com.privolin.pplive.model.ImageInfo) images.get(0)).getUri1());
        assertFalse(open(view).isFinishing());
        account.findViewById(R.id.myQRView).performClick();
        idle();
        // The QR row shows FragmentMyQR inside the same activity, found by its simple class name
        // once idle has run the transaction.
        assertTrue(account.getSupportFragmentManager().findFragmentByTag(FragmentMyQR.class.getSimpleName()).isVisible());
    }

    @Test
    public void occupationIsPickedFromCategoryThenTagAndSaved() throws Exception {
        JSONObject seller = AppTestSupport.createPaidSeller(AppTestSupport.SELLER_PHONE, AppTestSupport.SELLER_PWD);
        seller.put("sex", 1);
        ActivityMain main = AppTestSupport.login(AppTestSupport.SELLER_PHONE, AppTestSupport.SELLER_PWD);
        ActivityMyAccount account = openSellerAccountInfo(main);
        account.findViewById(R.id.occupationView).performClick();
        Intent intent = started();
        assertEquals(FRAGMENT_IDS.INDUSTRY_CATERGORY, intent.getSerializableExtra("beingOpenedFragmentID"));
        ActivityIndustryCatergory picker = open(intent);
        android.widget.ListView categories = (android.widget.ListView) picker.findViewById(R.id.catergoryListView);
        AppTestSupport.waitFor("the occupations", () -> categories.getAdapter() != null);
        // The category list's length must match the server's industry list under key 2, and IT/互联网
        // must be first.
        assertEquals(server.shop.industries.get(2).size(), categories.getAdapter().getCount());
        assertEquals("IT/互联网", ((com.privolin.pplive.model.IndustryCatergory) categories.getAdapter().getItem(0)).getName());

        // Clicking category 0 fills the tag list, which must hold three tags. Tag 1 is chosen, and
        // the picker then finishes with RESULT_OK.
        categories.performItemClick(null, 0, 0);
        android.widget.ListView tags = (android.widget.ListView) picker.findViewById(R.id.catergoryTagListView);
        AppTestSupport.waitFor("the tags", () -> tags.getAdapter() != null);
        assertEquals(3, tags.getAdapter().getCount());
        tags.performItemClick(null, 1, 1);
        AppTestSupport.waitFor("the picker to close", picker::isFinishing);

        // The server stores the choice as categorys[0], with the tag nested in its categoryList.
        // The cached login user must carry the same tag.
        JSONObject chosen = seller.getJSONArray("categorys").getJSONObject(0);
        assertEquals("IT/互联网", chosen.getString("name"));
        assertEquals("产品经理", chosen.getJSONArray("categoryList").getJSONObject(0).getString("name"));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        assertEquals("产品经理", FragmentBase.currentLoginUser.getCategorys().get(0).getCategoryList().get(0).getName());
    }

    @Test
    public void storeSettingsLoadAndSaveFeesAndAClosedPeriod() throws Exception {
        ActivityMain main = AppTestSupport.loginAsPaidSeller();
        OnlineShopSet settings = open(new Intent(main, OnlineShopSet.class));
        TextView discount = (TextView) settings.findViewById(R.id.disscountView);
        AppTestSupport.waitFor("the store", () -> discount.getText().length() > 0);
        // Values loaded from the server: discount shown as 10折, and no closed period, shown as
        // 全天营业.
        assertEquals("10折", discount.getText().toString());
        assertEquals("全天营业", ((TextView) settings.findViewById(R.id.txt_stop_time)).getText().toString());
        android.widget.CheckBox send = (android.widget.CheckBox) settings.findViewById(R.id.checkbox_send);
        android.widget.CheckBox pickup = (android.widget.CheckBox) settings.findViewById(R.id.checkbox_stop);
        View save = settings.findViewById(R.id.nextStepBtn);

        // Neither delivery nor pickup: nothing to save.
        send.setChecked(false);
        pickup.setChecked(false);
        assertFalse(save.isEnabled());
        pickup.setChecked(true);
        assertTrue(save.isEnabled());
        ((TextView) settings.findViewById(R.id.distributionCostView)).setText("");
        assertFalse(save.isEnabled());
        ((TextView) settings.findViewById(R.id.distributionCostView)).setText("5");
        ((TextView) settings.findViewById(R.id.distributionFreeCostView)).setText("50");
        ((TextView) settings.findViewById(R.id.packageCostView)).setText("1.5");

        // A closed period whose end is not after its start is refused.
        settings.findViewById(R.id.txt_stop_time).performClick();
        // 选择时间段 opens an AlertDialog whose NumberPickers are collected in tree order. Picker 0 is
        // set as the start and picker 1 as the end.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "选择时间段");
        android.app.AlertDialog days = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        java.util.List<android.widget.NumberPicker> pickers = new java.util.ArrayList<>();
        collectPickers(days.getWindow().getDecorView(), pickers);
        // Start 5 and end 2 puts the end before the start, so saving shows tip_time_err_one.
        pickers.get(0).setValue(5);
        pickers.get(1).setValue(2);
        days.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        String period = ((TextView) settings.findViewById(R.id.txt_stop_time)).getText().toString();
        save.performClick();
        assertEquals(settings.getString(R.string.tip_time_err_one), dialogText(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();

        settings.findViewById(R.id.txt_stop_time).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "选择时间段");
        days = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        pickers.clear();
        collectPickers(days.getWindow().getDecorView(), pickers);
        // Start 2 and end 5 is accepted. The shown period must equal the server's cBStartTime and
        // cBEndTime, each formatted as yyyy-MM-dd and joined by " 至 ".
        pickers.get(0).setValue(2);
        pickers.get(1).setValue(5);
        days.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        period = ((TextView) settings.findViewById(R.id.txt_stop_time)).getText().toString();
        save.performClick();
        // Takes the first store in the server's map. The fees entered above must arrive as 5, 50
        // and 1.5.
        JSONObject store = server.shop.stores.values().iterator().next();
        AppTestSupport.waitFor("the settings saved", () -> store.getDoubleValue("sendFee") == 5.0);
        assertEquals(50.0, store.getDoubleValue("freeSendFee"), 0);
        assertEquals(1.5, store.getDoubleValue("mealFee"), 0);
        assertEquals(1, store.getIntValue("isSend"));
        assertEquals(0, store.getIntValue("isStop"));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals(period, day.format(store.getLongValue("cBStartTime")) + " 至 " + day.format(store.getLongValue("cBEndTime")));
        // The save button must be enabled again once the request completes.
        AppTestSupport.waitFor("the success tip", () -> save.isEnabled());

        // Opened again, the screen shows what was saved.
        OnlineShopSet again = open(new Intent(main, OnlineShopSet.class));
        // The stored double comes back shown as "5.0", and the saved period is shown unchanged.
        TextView fee = (TextView) again.findViewById(R.id.distributionCostView);
        AppTestSupport.waitFor("the store again", () -> fee.getText().length() > 0);
        assertEquals("5.0", fee.getText().toString());
        assertFalse(((android.widget.CheckBox) again.findViewById(R.id.checkbox_send)).isChecked());
        assertEquals(period, ((TextView) again.findViewById(R.id.txt_stop_time)).getText().toString());
    }

    @Test
    public void aFeeThatIsNotANumberGetsATipAndARefusedSaveCanBeRetried() throws Exception {
        ActivityMain main = AppTestSupport.loginAsPaidSeller();
        OnlineShopSet settings = open(new Intent(main, OnlineShopSet.class));
        TextView discount = (TextView) settings.findViewById(R.id.disscountView);
        AppTestSupport.waitFor("the store", () -> discount.getText().length() > 0);
        View save = settings.findViewById(R.id.nextStepBtn);
        ((TextView) settings.findViewById(R.id.packageCostView)).setText(".");
        save.performClick();
        assertEquals(settings.getString(R.string.tip_input_correct_number), dialogText(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();

        ((TextView) settings.findViewById(R.id.packageCostView)).setText("1.5");
        // updateStore now fails with ApiError code 140. The button is disabled while the request
        // runs and must become enabled again after the failure, so the seller can retry.
        server.route("v1.1/store/updateStore", call -> {
            throw new BackendServer.ApiError(140, "店铺创始人错误");
        });
        save.performClick();
        assertFalse(save.isEnabled());
        AppTestSupport.waitFor("the button again", save::isEnabled);
    }

    static void collectPickers(View root, java.util.List<android.widget.NumberPicker> into) {
        // Depth-first in child order, so pickers are added in layout order. A NumberPicker's own
        // children are not searched.
        if (root instanceof android.widget.NumberPicker) {
            into.add((android.widget.NumberPicker) root);
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                collectPickers(((android.view.ViewGroup) root).getChildAt(i), into);
            }
        }
    }
}
