/*
 * Covers the coupon screens of both sides against a local BackendServer: the seller lists,
 * creates, publishes, withdraws, edits and verifies coupons, and a customer claims, views and
 * sends them. Coupons are seeded straight into server.coupons.coupons as JSONObjects. Tests change
 * those same objects mid-test to mimic changes made elsewhere, then read them back to check what
 * the app sent. Navigation is replayed by hand: follow builds the screen an activity started from
 * its Intent, and returnResult hands a finished screen's result back, in the order real screens
 * would. Lists are read through rows, and picked coupons reach the chat side through EventBus into
 * onEvent.
 */
package com.privolin.pplive.ui.coupon;

import static com.privolin.pplive.AppTestSupport.*;
import static org.junit.Assert.*;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.model.PPMainCatergory;
import com.privolin.pplive.thirdparty.rongcloud.CouponMessage;
import com.privolin.pplive.ui.dynamic.ActivityPublishDynamicCoupon;
import com.privolin.pplive.ui.ActivityAllCouponPackage;
import com.privolin.pplive.ui.ActivityDaDongmen;
import com.privolin.pplive.ui.ActivityMain;
import com.privolin.pplive.ui.ActivityMyAccount;
import com.privolin.pplive.ui.FragmentVerifyCoupon;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.privolin.pplive.ui.FragmentPersonAccountDetail;
import com.privolin.pplive.ui.customeview.ActivitySellerDetail;
import com.privolin.pplive.ui.customeview.EditItemView;
import com.privolin.pplive.wigdet.LoadingDialog;
import com.privolin.pplive.wigdet.NumberPicker;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;

import backend.BackendServer;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The seller's coupon jobs: lists by kind, creating the four kinds, the detail's actions, editing. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    /**
     * One hour is 3,600,000 ms; seeds and time checks count start and end times in these units.
     */
    static final long HOUR = 3600 * 1000L;

    BackendServer server;
    long sellerId;
    ActivityCreateCouponType kinds;

    @Before
    public void setUp() throws Exception {
        server = startApp();
        // The date pickers offer this year only: run in a zone where tomorrow is still this year.
        Calendar west = Calendar.getInstance(TimeZone.getTimeZone("GMT-12:00"));
        // 25 hours on in GMT-12, the zone with the earliest local date, is past the end of
        // tomorrow there. If that lands on day 1 or 2, tomorrow in GMT-12 sits at the turn of the
        // year, so GMT+14 is chosen, 26 hours ahead, where the new year has begun and tomorrow
        // stays inside it. Any later day keeps GMT-12.
        west.add(Calendar.HOUR_OF_DAY, 25);
        TimeZone.setDefault(TimeZone.getTimeZone(west.get(Calendar.DAY_OF_YEAR) > 2 ? "GMT-12:00" : "GMT+14:00"));
    }

    @After
    public void tearDown() {
        // Null restores the JVM's own default zone, undoing the setDefault of setUp for later
        // tests.
        TimeZone.setDefault(null);
    }

    ActivityMain seller() throws Exception {
        ActivityMain main = loginAsPaidSeller();
        // sellerId, read from the server user with the seller's phone, becomes the owner of
        // coupons seeded afterwards.
        sellerId = server.userByPhone(SELLER_PHONE).getLongValue("dmId");
        return main;
    }

    /** A coupon as the seller made it earlier in the app (started an hour ago, ends in two days). */
    JSONObject seed(int type, String measure, int publishStatus) {
        // dmId is drawn from server.nextId() and is also the coupon's key in the server's map.
        JSONObject c = new JSONObject();
        c.put("dmId", server.nextId());
        c.put("userId", sellerId);
        c.put("type", type);
        c.put("name", "券" + measure);
        c.put("measure", measure);
        JSONObject rules = new JSONObject();
        // monetary 100 is the spend threshold shown as 满100, favorableMoney is the measure as a
        // number (20.0 for "20", 8.5 for "8.5") and favorableDonate is the gift text; the modify
        // forms read these back, for example as 100.0 and 20.0.
        rules.put("monetary", 100f);
        rules.put("favorableMoney", Double.valueOf(measure));
        rules.put("favorableDonate", "饮料一瓶");
        c.put("couponRules", rules);
        c.put("rulesString", "消费满100元");
        // creatNum 100 is the total, which detail waits watch for, and astrictNum 2 is the
        // per-person cap the claim test uses up.
        c.put("creatNum", 100);
        c.put("astrictNum", 2);
        c.put("startTime", System.currentTimeMillis() - HOUR);
        c.put("endTime", System.currentTimeMillis() + 48 * HOUR);
        c.put("publishStatus", publishStatus);
        c.put("notes", new JSONArray());
        // The stored object is the one returned, so a test's later put on it changes what the
        // server answers.
        server.coupons.coupons.put(c.getLong("dmId"), c);
        return c;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // visible() attaches the window so views can be clicked and measured.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** The activity the given one started, built from the Intent it sent. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the Intent from the queue, so each started screen can be
        // followed only once.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** Hands a finished activity's result back to the one that started it. */
    static void returnResult(Activity from, Activity to) {
        // receiveResult finds the request that started `from` by its Intent and feeds `to` the
        // result code and data `from` set; call it only after `from` has set its result, which the
        // callers ensure by waiting for it to finish.
        Intent started = from.getIntent();
        Shadows.shadowOf(to).receiveResult(started, Shadows.shadowOf(from).getResultCode(),
                Shadows.shadowOf(from).getResultIntent());
    }

    /**
     * Taps the positive button of the newest support AlertDialog; callers use it right after an
     * action that asks for confirmation.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Writes straight into the EditItemView's text, which can set off the form's own reactions;
     * for example, the cash form copies the price into the cut-price field.
     */
    static void type(Activity a, int id, String text) {
        ((EditItemView) a.findViewById(id)).setEidtItemContent1(text);
    }

    static String field(Activity a, int id) {
        return ((EditItemView) a.findViewById(id)).getEidtItemContent1();
    }

    /** Picks the time the picker offers (start: in five minutes; end: a day after the start). */
    static void pickTime(Activity a, int id) {
        ((EditItemView) a.findViewById(id)).getEidtItemContent().performClick();
        // Tapping the field opens the picker as the newest dialog; date_select_button_right
        // accepts its preset.
        ShadowDialog.getLatestDialog().findViewById(R.id.date_select_button_right).performClick();
    }

    static void menu(Activity a) {
        // toolbarRightMenu is the screen's main toolbar action, such as save, 创建 or 修改.
        a.findViewById(R.id.toolbarRightMenu).performClick();
    }

    /** The list rows now laid out (the footer row left out). */
    static List<View> rows(Activity a) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition only finds rows that are laid out, so the list is
        // measured 720 px wide with up to 100000 px of height, enough to lay out every row these
        // tests create.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        // The adapter's last item is the footer, hence the count minus one.
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    static PullToRefreshRecyclerView<?> listOf(Activity a) {
        View v = a.findViewById(R.id.recyclerView);
        // Climbs from the inner RecyclerView to the pull-to-refresh wrapper that owns the footer;
        // a wrapper must be among its ancestors.
        while (!(v instanceof PullToRefreshRecyclerView)) {
            v = (View) v.getParent();
        }
        return (PullToRefreshRecyclerView<?>) v;
    }

    /** Taps the main grid's item that leads where skipMethod says. */
    static void tapGrid(ActivityMain main, String skipMethod) throws Exception {
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.ppmainGridView);
        // The grid fills after a load, so the loop below waits for items before searching them.
        waitFor("the main grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (skipMethod.equals(((PPMainCatergory) grid.getItemAtPosition(i)).getSkipMethod())) {
                // performItemClick needs a view for the item, so one is made from the adapter with
                // no view to reuse; the position doubles as the id.
                grid.performItemClick(grid.getAdapter().getView(i, null, (ViewGroup) grid), i, i);
                return;
            }
        }
        // Reached only when no item has the given skipMethod.
        fail("no grid item " + skipMethod);
    }

    static boolean viewHasText(View v, String label) {
        // Depth-first: a TextView's whole text is compared, and a ViewGroup's children are
        // searched in order until one matches.
        if (v instanceof TextView) {
            return label.equals(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (viewHasText(((ViewGroup) v).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void gridOpensTheListOfOneKindPagedByTen() throws Exception {
        ActivityMain main = seller();
        // Twelve published cash coupons with measures 1 to 12; the extra type-2 coupon is
        // unpublished and must still appear in the discount list.
        for (int i = 1; i <= 12; i++) {
            seed(0, String.valueOf(i), 1);
        }
        seed(2, "8.5", 0);
        tapGrid(main, "appShowCoupon");
        ActivityAllCouponPackage list = follow(main, ActivityAllCouponPackage.class);
        // The first page holds ten rows, newest first, so the top row is the last seeded, measure
        // 12.
        waitFor("the first page", () -> rows(list).size() == 10);
        assertEquals("优惠券", text(list, R.id.toolbarMiddleTittle));
        assertEquals("12元", text(rows(list).get(0), R.id.coupon_money));

        // The footer loads the next page: 12 rows in all, ending with measure 1.
        listOf(list).getFooterView().performClick();
        waitFor("the second page", () -> rows(list).size() == 12);
        assertEquals("1元", text(rows(list).get(11), R.id.coupon_money));

        // appShowDC opens the same list activity for discounts, where the one type-2 coupon shows
        // its measure with 折.
        tapGrid(main, "appShowDC");
        ActivityAllCouponPackage discounts = follow(main, ActivityAllCouponPackage.class);
        waitFor("the discount list", () -> rows(discounts).size() == 1);
        assertEquals("8.5折", text(rows(discounts).get(0), R.id.coupon_money));
    }

    @Test
    public void cashCouponCreatedFromTheListMenuAfterItsFieldRulesPass() throws Exception {
        seller();
        ActivityAllCouponPackage list = open(ActivityAllCouponPackage.class,
                new Intent().putExtra("COUPON_TYPE", CouponType.COUPON.ordinal()));
        waitFor("the empty list", () -> list.findViewById(R.id.layout_data_empty).getVisibility() == View.VISIBLE);
        menu(list);
        ActivityCreateCoupon create = follow(list, ActivityCreateCoupon.class);
        // The test expects the price just typed to be copied into the cut-price field.
        type(create, R.id.editItemCouponPrice, "120");
        assertEquals("120", field(create, R.id.editItemViewCutPrice));
        type(create, R.id.editItemCouponNum, "50");
        type(create, R.id.editItemPersonGetNum, "2");
        // A minimum spend of 100 below the cut of 120 is refused first; with the cut lowered to
        // 20, the next refusal is the missing start time.
        type(create, R.id.editItemViewMinConsume, "100");
        menu(create);
        assertEquals("减的金额不能大于消费满金额", dialogMessage());
        type(create, R.id.editItemCouponPrice, "20");
        menu(create);
        assertEquals(create.getString(R.string.toast_please_input_start_time), dialogMessage());
        ((EditItemView) create.findViewById(R.id.editItemEndTime)).getEidtItemContent().performClick();
        // Tapping the end-time field before any start time is picked is refused with this message.
        assertEquals("请先选择开始时间", dialogMessage());
        pickTime(create, R.id.editItemStartTime);
        pickTime(create, R.id.editItemEndTime);
        // Each tap adds one remark row, and its text is saved as one entry of notes.
        create.findViewById(R.id.btnAddRemark).performClick();
        assertEquals(1, ((ViewGroup) create.findViewById(R.id.remarks_container)).getChildCount());
        ((com.privolin.pplive.ui.customeview.EditTextView) ((ViewGroup) create.findViewById(R.id.remarks_container))
                .getChildAt(0)).setEditTextViewContent("周末通用");
        menu(create);
        waitFor("the coupon to be saved", create::isFinishing);

        // The form saves one coupon, named from its rules as 满100减20 and unpublished, whose picked
        // end lies a day after the picked start, within a minute.
        assertEquals(1, server.coupons.coupons.size());
        JSONObject saved = server.coupons.coupons.values().iterator().next();
        assertEquals("满100减20", saved.getString("name"));
        assertEquals(50, saved.getIntValue("creatNum"));
        assertEquals(0, saved.getIntValue("publishStatus"));
        assertEquals("[\"周末通用\"]", saved.getJSONArray("notes").toJSONString());
        assertEquals(24 * HOUR, saved.getLongValue("endTime") - saved.getLongValue("startTime"), 60000);
        // Once the result is back, the list reloads and shows the new coupon.
        returnResult(create, list);
        waitFor("the list to reload", () -> rows(list).size() == 1);
        assertEquals("满100减20", text(rows(list).get(0), R.id.coupon_name));
        assertEquals("20元", text(rows(list).get(0), R.id.coupon_money));
    }

    /** From the coupon package's 创建 through the kind picker; returns the form of the kind tapped. */
    <T extends Activity> T createForm(ActivityCouponPackage pack, int row, Class<T> type) {
        // The package's menu opens the kind picker, which lists four kinds; the row index chooses
        // the form.
        menu(pack);
        kinds = follow(pack, ActivityCreateCouponType.class);
        assertEquals(4, rows(kinds).size());
        rows(kinds).get(row).performClick();
        return follow(kinds, type);
    }

    /** Saves the form and passes the new coupon back through the kind picker to the package. */
    void save(Activity form, ActivityCouponPackage pack) throws Exception {
        // The form's result goes to the kind picker first, the picker must finish on it, and only
        // then does its own result reach the package.
        menu(form);
        waitFor("the coupon to be saved", form::isFinishing);
        returnResult(form, kinds);
        assertTrue(kinds.isFinishing());
        returnResult(kinds, pack);
    }

    @Test
    public void discountFreeAndGiftCouponsCreatedThroughTheKindPicker() throws Exception {
        seller();
        ActivityCouponPackage pack = open(ActivityCouponPackage.class, new Intent());

        // Row 2 of the kind picker opens the discount form.
        ActivityCreateDiscountCoupon discount = createForm(pack, 2, ActivityCreateDiscountCoupon.class);
        type(discount, R.id.editItemViewMinConsume, "200");
        // A discount of 10 is refused, as it must be above 0 and below 10.
        type(discount, R.id.editItemViewCutPrice, "10");
        menu(discount);
        assertEquals("折扣应大于0小于10", dialogMessage());
        type(discount, R.id.editItemViewCutPrice, "8.5");
        type(discount, R.id.editItemCouponNum, "30");
        // 31 per person above 30 in all is refused.
        type(discount, R.id.editItemPersonGetNum, "31");
        menu(discount);
        assertEquals(discount.getString(R.string.toast_coupon_personal_num_can_not_bigger_than_all_number),
                dialogMessage());
        type(discount, R.id.editItemPersonGetNum, "1");
        pickTime(discount, R.id.editItemStartTime);
        pickTime(discount, R.id.editItemEndTime);
        save(discount, pack);

        // Row 1 opens the free form; with its amount left empty, the save is refused.
        ActivityCreateFreeCoupon free = createForm(pack, 1, ActivityCreateFreeCoupon.class);
        type(free, R.id.editItemCouponNum, "5");
        type(free, R.id.editItemPersonGetNum, "1");
        pickTime(free, R.id.editItemStartTime);
        pickTime(free, R.id.editItemEndTime);
        menu(free);
        assertEquals("免单金额输入有误", dialogMessage());
        type(free, R.id.editItemCouponPrice, "38");
        save(free, pack);

        // Row 3 opens the gift form; a gift value of 10000 is over the 9999 cap.
        ActivityCreateGiftCoupon gift = createForm(pack, 3, ActivityCreateGiftCoupon.class);
        type(gift, R.id.editItemViewMinConsume, "150");
        type(gift, R.id.editItemViewPersent, "饮料一瓶");
        type(gift, R.id.editItemViewCutPrice, "10000");
        menu(gift);
        assertEquals("礼品价值不能超过9999", dialogMessage());
        type(gift, R.id.editItemViewCutPrice, "8");
        type(gift, R.id.editItemCouponNum, "20");
        type(gift, R.id.editItemPersonGetNum, "1");
        pickTime(gift, R.id.editItemStartTime);
        pickTime(gift, R.id.editItemEndTime);
        save(gift, pack);

        List<String> names = new ArrayList<>();
        for (JSONObject c : server.coupons.coupons.values()) {
            // Each coupon becomes type:name:measure, and sorting frees the check from map order;
            // the names are built from the rules, such as 满200享8.5折.
            names.add(c.getIntValue("type") + ":" + c.getString("name") + ":" + c.getString("measure"));
        }
        java.util.Collections.sort(names);
        assertEquals("[1:免单38元:38, 2:满200享8.5折:8.5, 3:满150送饮料一瓶:8]", names.toString());
        // The package holds all three coupons, with the gift, made last, first.
        assertEquals(3, pack.coupons.size());
        assertEquals("满150送饮料一瓶", pack.coupons.get(0).getName());
    }

    @Test
    public void detailPublishesAndWithdrawsACouponAndTheListRowFollows() throws Exception {
        seller();
        JSONObject coupon = seed(0, "20", 0);
        ActivityAllCouponPackage list = open(ActivityAllCouponPackage.class, new Intent());
        waitFor("the list", () -> rows(list).size() == 1);
        rows(list).get(0).performClick();
        ActivitySellerCouponDetail detail = follow(list, ActivitySellerCouponDetail.class);
        // The name appearing shows the detail has loaded, and 修改 on the toolbar marks the
        // unpublished coupon as editable.
        waitFor("the detail", () -> "券20".equals(field(detail, R.id.editItemCouponName)));
        assertEquals("修改", text(detail, R.id.toolbarRightMenu));
        detail.findViewById(R.id.btnSend).performClick();
        // After confirmation, btnSend publishes, taking the server object's publishStatus from 0
        // to 1.
        confirm();
        waitFor("publishing", detail::isFinishing);
        assertEquals(1, coupon.getIntValue("publishStatus"));
        returnResult(detail, list);

        rows(list).get(0).performClick();
        ActivitySellerCouponDetail again = follow(list, ActivitySellerCouponDetail.class);
        waitFor("the detail", () -> "100".equals(field(again, R.id.editItemCouponNum)));
        // On a published coupon, btnSend offers withdrawing instead, which sets publishStatus 2
        // and an undoTime.
        assertEquals(again.getString(R.string.withdrawCoupons), text(again, R.id.btnSend));
        again.findViewById(R.id.btnSend).performClick();
        confirm();
        waitFor("withdrawing", again::isFinishing);
        assertEquals(2, coupon.getIntValue("publishStatus"));
        assertTrue(coupon.getLongValue("undoTime") > 0);
        returnResult(again, list);
        // Once the result is back, the list row shows the withdraw time in place of the validity.
        assertTrue(text(rows(list).get(0), R.id.couponTime).startsWith("撤销时间"));
    }

    @Test
    public void freeCouponDetailPublishesAtOnceAndWithdrawsToTheTrash() throws Exception {
        seller();
        JSONObject coupon = seed(1, "38", 0);
        Intent intent = new Intent().putExtra(ActivityCouponBase.JUMP_PARAM_COUPONID, coupon.getLongValue("dmId"));
        ActivitySellerFreeCouponDetail detail = open(ActivitySellerFreeCouponDetail.class, intent);
        waitFor("the detail", () -> "38".equals(field(detail, R.id.editItemCouponMoney)));
        coupon.put("publishStatus", 1);   // published meanwhile from another phone
        detail.findViewById(R.id.btnSend).performClick();
        confirm();
        // The server refuses a coupon already published; the detail stays open with the answer
        // shown.
        waitFor("the answer", () -> "重复发布优惠卷".equals(dialogMessage()));
        assertFalse(detail.isFinishing());

        coupon.put("publishStatus", 0);
        detail.findViewById(R.id.btnSend).performClick();
        confirm();
        waitFor("publishing", detail::isFinishing);
        assertEquals(1, coupon.getIntValue("publishStatus"));

        ActivitySellerFreeCouponDetail again = open(ActivitySellerFreeCouponDetail.class, intent);
        waitFor("the detail", () -> "38".equals(field(again, R.id.editItemCouponMoney)));
        // A published free coupon offers no edit menu.
        assertEquals(View.GONE, again.findViewById(R.id.toolbarRightMenu).getVisibility());
        again.findViewById(R.id.btnSend).performClick();
        confirm();
        waitFor("withdrawing", again::isFinishing);
        assertEquals(2, coupon.getIntValue("publishStatus"));
        // The withdrawn Coupon goes back in the result Intent under "coupon", carrying the
        // server's undoTime.
        Coupon back = (Coupon) Shadows.shadowOf(again).getResultIntent().getSerializableExtra("coupon");
        assertEquals(coupon.getLongValue("undoTime"), back.getUndoTime());
    }

    /** An unpublished coupon of the kind, starting in an hour, opened in its detail screen. */
    <T extends Activity> T detailOf(int type, String measure, Class<T> detailType) throws Exception {
        JSONObject coupon = seed(type, measure, 0);
        coupon.put("startTime", System.currentTimeMillis() + HOUR);
        return detailOf(coupon, detailType);
    }

    <T extends Activity> T detailOf(JSONObject coupon, Class<T> detailType) throws Exception {
        T detail = open(detailType, new Intent().putExtra(ActivityCouponBase.JUMP_PARAM_COUPONID,
                coupon.getLongValue("dmId")));
        // Every seed has creatNum 100, so the count field showing 100 marks the detail as loaded.
        waitFor("the detail", () -> "100".equals(field(detail, R.id.editItemCouponNum)));
        return detail;
    }

    ActivitySellerCouponDetail detailOf(JSONObject coupon) throws Exception {
        return detailOf(coupon, ActivitySellerCouponDetail.class);
    }

    /** Taps 修改 on the detail, lets the edit run, saves it and hands the result back. */
    <T extends Activity> T edit(Activity detail, Class<T> modifyType) {
        menu(detail);
        return follow(detail, modifyType);
    }

    void saveEdit(Activity modify, Activity detail) throws Exception {
        // The modify screen finishes once its save is answered; its result then refreshes the
        // detail, which the callers' asserts read.
        menu(modify);
        waitFor("the edit to be saved", modify::isFinishing);
        returnResult(modify, detail);
    }

    @Test
    public void unpublishedCouponsOfEachKindAreEditedFromTheirDetail() throws Exception {
        seller();
        ActivitySellerCouponDetail cash = detailOf(0, "20", ActivitySellerCouponDetail.class);
        ActivityModifyCoupon modifyCash = edit(cash, ActivityModifyCoupon.class);
        // The modify form shows the stored rules as floats, 100.0 and 20.0.
        assertEquals("100.0", field(modifyCash, R.id.editItemViewMinConsume));
        assertEquals("20.0", field(modifyCash, R.id.editItemViewCutPrice));
        type(modifyCash, R.id.editItemCouponNum, "60");
        // 61 per person above 60 in all is refused, as on the create forms.
        type(modifyCash, R.id.editItemPersonGetNum, "61");
        menu(modifyCash);
        assertEquals(modifyCash.getString(R.string.toast_coupon_personal_num_can_not_bigger_than_all_number),
                dialogMessage());
        type(modifyCash, R.id.editItemPersonGetNum, "3");
        saveEdit(modifyCash, cash);
        // After the edit, the detail shows the new count and rebuilds the name from the rules as
        // 满100减20.
        assertEquals("60", field(cash, R.id.editItemCouponNum));
        assertEquals("满100减20", field(cash, R.id.editItemCouponName));

        ActivitySellerDiscountCouponDetail discount = detailOf(2, "8.5", ActivitySellerDiscountCouponDetail.class);
        ActivityModifyDiscountCoupon modifyDiscount = edit(discount, ActivityModifyDiscountCoupon.class);
        // discount.coupon is the coupon the detail loaded; its dmId finds the stored object, which
        // is then changed behind the app's back.
        JSONObject stored = server.coupons.coupons.get(discount.coupon.getDmId());
        stored.put("publishStatus", 1);   // published meanwhile from another phone
        menu(modifyDiscount);
        // The save is refused with 操作失败, and the loop checks no LoadingDialog was left on screen.
        waitFor("the answer", () -> "操作失败".equals(dialogMessage()));
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof LoadingDialog && shown.isShowing());
        }
        stored.put("publishStatus", 0);
        saveEdit(modifyDiscount, discount);
        assertEquals("满100享8.5折", field(discount, R.id.editItemCouponName));

        ActivitySellerGiftCouponDetail gift = detailOf(3, "8", ActivitySellerGiftCouponDetail.class);
        ActivityModifyGiftCoupon modifyGift = edit(gift, ActivityModifyGiftCoupon.class);
        assertEquals("饮料一瓶", field(modifyGift, R.id.editItemViewPersent));
        // Changing the gift to 果盘 rebuilds the name as 满100送果盘.
        type(modifyGift, R.id.editItemViewPersent, "果盘");
        saveEdit(modifyGift, gift);
        assertEquals("满100送果盘", field(gift, R.id.editItemCouponName));

        ActivitySellerFreeCouponDetail free = detailOf(1, "38", ActivitySellerFreeCouponDetail.class);
        ActivityModifyFreeCoupon modifyFree = edit(free, ActivityModifyFreeCoupon.class);
        type(modifyFree, R.id.editItemViewCutPrice, "45");
        saveEdit(modifyFree, free);
        assertEquals("45", field(free, R.id.editItemCouponMoney));

        // None of the edits publishes: every stored coupon still has status 0.
        for (JSONObject c : server.coupons.coupons.values()) {
            assertEquals(0, c.getIntValue("publishStatus"));
        }
    }

    JSONObject customer(String phone, String nickname) {
        // Creates a server user with password pwd12345; the nickname is what claim lists show.
        JSONObject user = server.accounts.createUser(phone, "pwd12345");
        user.put("nickname", nickname);
        return user;
    }

    @Test
    public void detailCountsOpenWhoClaimedAndWhoUsedTheCoupon() throws Exception {
        seller();
        JSONObject coupon = seed(0, "20", 1);
        JSONObject first = customer("13900000001", "小王");
        JSONObject second = customer("13900000002", "小李");
        JSONObject claim = server.coupons.customerClaims(coupon.getLongValue("dmId"), first.getLongValue("dmId"));
        // 5 ms between the two claims gives them distinct times; the list is expected newest
        // first, so 小李 heads it.
        Thread.sleep(5);
        server.coupons.customerClaims(coupon.getLongValue("dmId"), second.getLongValue("dmId"));
        // useStatus 2 marks the first claim as used, and useNum 1 gives the detail its used count.
        claim.put("useStatus", 2);
        claim.put("useTime", System.currentTimeMillis());
        coupon.put("useNum", 1);

        ActivitySellerCouponDetail detail = detailOf(coupon);
        assertEquals("2", field(detail, R.id.editItemCouponGetNum));
        assertEquals("1", field(detail, R.id.editItemCouponUseNum));
        detail.findViewById(R.id.editItemCouponGetNum).performClick();
        ActivityCouponPullList pulled = follow(detail, ActivityCouponPullList.class);
        waitFor("the claims", () -> rows(pulled).size() == 2);
        assertEquals("领取详情", text(pulled, R.id.toolbarMiddleTittle));
        assertEquals("小李", text(rows(pulled).get(0), R.id.tvName));
        // The unused claim hides its status, while 小王's used claim shows 已使用.
        assertEquals(View.GONE, rows(pulled).get(0).findViewById(R.id.couponStatus).getVisibility());
        assertEquals("小王", text(rows(pulled).get(1), R.id.tvName));
        assertEquals(View.VISIBLE, rows(pulled).get(1).findViewById(R.id.couponStatus).getVisibility());
        assertEquals("已使用", text(rows(pulled).get(1), R.id.couponStatus));
        // Tapping a claimant's head image opens the person screen in ActivityDaDongmen, with the
        // user id passed through the static FragmentPersonAccountDetail.userId.
        rows(pulled).get(1).findViewById(R.id.headImage).performClick();
        Intent profile = Shadows.shadowOf(pulled).getNextStartedActivity();
        assertEquals(ActivityDaDongmen.class.getName(), profile.getComponent().getClassName());
        assertEquals(Constants.FRAGMENT_IDS.PERSON_ACCOUNT_DETAIL, profile.getSerializableExtra("beingOpenedFragmentID"));
        assertEquals(first.getLongValue("dmId"), FragmentPersonAccountDetail.userId);

        detail.findViewById(R.id.editItemCouponUseNum).performClick();
        ActivityCouponUsedList used = follow(detail, ActivityCouponUsedList.class);
        waitFor("the uses", () -> rows(used).size() == 1);
        assertEquals("小王", text(rows(used).get(0), R.id.tvName));
        assertTrue(text(rows(used).get(0), R.id.time).startsWith("使用时间:"));
    }

    /** The verify screen as the main grid's 扫码核销 opens it (camera permission granted). */
    FragmentVerifyCoupon verifyScreen(ActivityMain main) throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tapGrid(main, "appShowScan");
        ActivityMyAccount account = follow(main, ActivityMyAccount.class);
        return (FragmentVerifyCoupon) account.getSupportFragmentManager()
                .findFragmentById(R.id.activityMyAccountContainer);
    }

    void verifyTyped(FragmentVerifyCoupon verify, String code, String answer) throws Exception {
        EditText input = (EditText) verify.getView().findViewById(R.id.couponInputView);
        input.setText(code);
        View button = verify.getView().findViewById(R.id.verifyView);
        // Typed input enables the verify button, and it must be enabled again after the answer, so
        // a refused code leaves the screen ready for another.
        assertTrue(button.isEnabled());
        button.performClick();
        waitFor(answer, () -> answer.equals(dialogMessage()));
        assertTrue(button.isEnabled());
    }

    @Test
    public void sellerVerifiesACustomersCodeTypedInAndRefusesWrongOnes() throws Exception {
        ActivityMain main = seller();
        JSONObject coupon = seed(0, "20", 1);
        long customerId = customer("13900000001", "小王").getLongValue("dmId");
        JSONObject claim = server.coupons.customerClaims(coupon.getLongValue("dmId"), customerId);
        JSONObject otherSeller = createPaidSeller("13700000000", "pwd12345");
        JSONObject foreign = seed(0, "5", 1);
        foreign.put("userId", otherSeller.getLongValue("dmId"));
        JSONObject foreignClaim = server.coupons.customerClaims(foreign.getLongValue("dmId"), customerId);

        FragmentVerifyCoupon verify = verifyScreen(main);
        // With no code typed, the verify button is disabled.
        assertFalse(verify.getView().findViewById(R.id.verifyView).isEnabled());
        // The refusals in order: an unknown code, a claim on another seller's coupon, and a coupon
        // not started yet; the last leaves useStatus at 0.
        verifyTyped(verify, "000000000000", "券码不存在");
        verifyTyped(verify, foreignClaim.getString("couponCode"), "不是优惠券发行商");
        coupon.put("startTime", System.currentTimeMillis() + HOUR);
        verifyTyped(verify, claim.getString("couponCode"), "活动未开始");
        assertEquals(0, claim.getIntValue("useStatus"));

        coupon.put("startTime", System.currentTimeMillis() - HOUR);
        ((EditText) verify.getView().findViewById(R.id.couponInputView)).setText(claim.getString("couponCode"));
        verify.getView().findViewById(R.id.verifyView).performClick();
        // A valid code closes the verify screen, marks the claim used (2) and raises the coupon's
        // useNum to 1.
        waitFor("the verify screen to close", () -> verify.getActivity().isFinishing());
        assertEquals(2, claim.getIntValue("useStatus"));
        assertEquals(1, coupon.getIntValue("useNum"));

        // A fresh verify screen refuses the same code as already used.
        verifyTyped(verifyScreen(main), claim.getString("couponCode"), "优惠券已经使用过了");
    }

    @Test
    public void sellerVerifiesACodeReadByTheScanner() throws Exception {
        ActivityMain main = seller();
        JSONObject coupon = seed(3, "8", 1);
        JSONObject claim = server.coupons.customerClaims(coupon.getLongValue("dmId"),
                customer("13900000001", "小王").getLongValue("dmId"));
        FragmentVerifyCoupon verify = verifyScreen(main);
        // A scanner result fills the input with the code and verifies it without a tap.
        verify.barcodeResult(new BarcodeResult(new Result(claim.getString("couponCode"), null, null,
                BarcodeFormat.QR_CODE), null));
        assertEquals(claim.getString("couponCode"),
                ((EditText) verify.getView().findViewById(R.id.couponInputView)).getText().toString());
        waitFor("the verify screen to close", () -> verify.getActivity().isFinishing());
        assertEquals(2, claim.getIntValue("useStatus"));
    }

    /**
     * Collects the messages EventBus delivers while this test object is registered; tests register
     * inside try and unregister in finally.
     */
    final List<CouponMessage> sent = new ArrayList<>();

    /** EventBus subscriber: the chat screen receives picked coupons this way. */
    public void onEvent(CouponMessage message) {
        // de.greenrobot EventBus calls public onEvent methods by the event type, here
        // CouponMessage.
        sent.add(message);
    }

    @Test
    public void sellerPicksAPublishedCouponToSendInChat() throws Exception {
        seller();
        JSONObject published = seed(0, "20", 1);
        // Seeded after the published coupon, this unpublished one becomes row 0.
        seed(0, "30", 0);
        EventBus.getDefault().register(this);
        try {
            Intent fromChat = new Intent().putExtra("selectCoupon", true);
            ActivityCouponPackage pick = open(ActivityCouponPackage.class, fromChat);
            waitFor("the coupons", () -> rows(pick).size() == 2);
            // An unpublished coupon cannot be sent: the screen says so and closes with nothing
            // posted.
            rows(pick).get(0).performClick();
            assertEquals("当前优惠券暂不能发送", dialogMessage());
            assertTrue(pick.isFinishing());
            assertTrue(sent.isEmpty());

            ActivityCouponPackage again = open(ActivityCouponPackage.class, fromChat);
            waitFor("the coupons", () -> rows(again).size() == 2);
            rows(again).get(1).performClick();
            assertEquals(1, sent.size());
            // A seller's pick is marked as from the merchant and carries the Coupon with its
            // measure.
            assertTrue(sent.get(0).getIsFromMerchant());
            assertEquals(published.getLongValue("dmId"), sent.get(0).getCoupon().getDmId());
            assertEquals("20", sent.get(0).getCoupon().getMeasure());
            assertTrue(again.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void sellerPicksACouponToPublishInTheFeed() throws Exception {
        seller();
        JSONObject withdrawn = seed(0, "10", 2);
        JSONObject draft = seed(0, "20", 0);
        JSONObject published = seed(0, "30", 1);
        ActivityCouponPackage pick = open(ActivityCouponPackage.class,
                new Intent().putExtra("com.yw01.lovefree.ui.is_publish", true));
        waitFor("the coupons", () -> rows(pick).size() == 3);
        // Rows run newest first: the published coupon opens the feed publisher with the Coupon,
        // the draft opens its detail, and the withdrawn one shows the expired alert and starts
        // nothing.
        rows(pick).get(0).performClick();
        Intent publish = Shadows.shadowOf(pick).getNextStartedActivity();
        assertEquals(ActivityPublishDynamicCoupon.class.getName(), publish.getComponent().getClassName());
        assertEquals(published.getLongValue("dmId"), ((Coupon) publish.getSerializableExtra("coupon")).getDmId());

        rows(pick).get(1).performClick();
        Intent detail = Shadows.shadowOf(pick).getNextStartedActivity();
        assertEquals(ActivitySellerCouponDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(draft.getLongValue("dmId"), detail.getLongExtra(ActivityCouponBase.JUMP_PARAM_COUPONID, 0));

        rows(pick).get(2).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertTrue(viewHasText(alert.getWindow().getDecorView(), pick.getString(R.string.alert_coupon_expired)));
        assertNull(Shadows.shadowOf(pick).getNextStartedActivity());
        // The alert leaves the withdrawn coupon at status 2.
        assertEquals(2, withdrawn.getIntValue("publishStatus"));
    }

    /** A customer (the other app's user) logged in on this phone: the chat's coupon screens serve both. */
    long customerLoggedIn(String phone, String nickname) throws Exception {
        long id = customer(phone, nickname).getLongValue("dmId");
        // Logs in through the login screen with the customer's phone and password.
        typeLogin(phone, "pwd12345");
        nextStarted();
        return id;
    }

    JSONObject sellerCoupon(int type, String measure) {
        // The seller exists on the server without being logged in, and sellerId makes later seeds
        // its coupons.
        sellerId = createPaidSeller(SELLER_PHONE, SELLER_PWD).getLongValue("dmId");
        return seed(type, measure, 1);
    }

    @Test
    public void customerListsClaimedCouponsOpensOneWithItsCodeAndSendsOneInChat() throws Exception {
        JSONObject coupon = sellerCoupon(0, "20");
        JSONObject gift = seed(3, "8", 1);
        long me = customerLoggedIn("13900000001", "小王");
        JSONObject claim = server.coupons.customerClaims(coupon.getLongValue("dmId"), me);
        JSONObject used = server.coupons.customerClaims(gift.getLongValue("dmId"), me);
        // The gift claim is marked used, and the customer's list shows it first with its status
        // visible.
        used.put("useStatus", 2);

        ActivityMyCoupon mine = open(ActivityMyCoupon.class, new Intent());
        waitFor("my coupons", () -> rows(mine).size() == 2);
        assertEquals("券8", text(rows(mine).get(0), R.id.coupon_name));
        assertEquals(View.VISIBLE, rows(mine).get(0).findViewById(R.id.coupon_status).getVisibility());
        assertEquals("商\u3000家：示例小店", text(rows(mine).get(1), R.id.sellerName));
        assertEquals(View.GONE, rows(mine).get(1).findViewById(R.id.coupon_status).getVisibility());
        rows(mine).get(1).performClick();
        ActivityPersonalCouponDetail detail = follow(mine, ActivityPersonalCouponDetail.class);
        assertEquals(claim.getString("couponCode"), text(detail, R.id.couponPwd));
        assertEquals("券20", text(detail, R.id.couponName));
        // The claim code is also drawn as a QR image.
        assertNotNull(((android.widget.ImageView) detail.findViewById(R.id.ivQrCode)).getDrawable());

        EventBus.getDefault().register(this);
        try {
            ActivityMyCoupon pick = open(ActivityMyCoupon.class, new Intent().putExtra("selectCoupon", true));
            waitFor("my coupons", () -> rows(pick).size() == 2);
            rows(pick).get(1).performClick();
            // A customer's pick is not from the merchant and carries the claim record with its
            // code.
            assertFalse(sent.get(0).getIsFromMerchant());
            assertEquals(claim.getString("couponCode"), sent.get(0).getRecord().getCouponCode());
            assertTrue(pick.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void customerClaimsASentCouponUpToTheLimitAndIsToldWhenItIsGone() throws Exception {
        JSONObject coupon = sellerCoupon(2, "8.5");
        long me = customerLoggedIn("13900000001", "小王");
        Intent fromChat = new Intent().putExtra("couponId", coupon.getLongValue("dmId"));
        ActivityPullCouponDetail pull = open(ActivityPullCouponDetail.class, fromChat);
        waitFor("the coupon", () -> "8.5折".equals(text(pull, R.id.couponName)));
        // The remaining count starts at astrictNum, 2 per person, and each claim lowers it by one;
        // at 0 the button reads 已领取 and is disabled.
        assertEquals("2", text(pull, R.id.couponRemainNum));
        for (String left : new String[]{"1", "0"}) {
            pull.findViewById(R.id.btnGetCoupon).performClick();
            waitFor("the claim", () -> left.equals(text(pull, R.id.couponRemainNum)));
        }
        assertEquals("已领取", text(pull, R.id.btnGetCoupon));
        assertFalse(pull.findViewById(R.id.btnGetCoupon).isEnabled());
        assertEquals(2, server.coupons.claims.size());
        assertEquals(2, coupon.getIntValue("pullNum"));

        // A coupon with creatNum 1, already claimed by someone else, is gone: the claim is refused
        // and no record is added for this customer, leaving 3 in all.
        JSONObject last = seed(0, "5", 1);
        last.put("creatNum", 1);
        server.coupons.customerClaims(last.getLongValue("dmId"), customer("13900000002", "小李").getLongValue("dmId"));
        ActivityPullCouponDetail gone = open(ActivityPullCouponDetail.class,
                new Intent().putExtra("couponId", last.getLongValue("dmId")));
        waitFor("the coupon", () -> "5元".equals(text(gone, R.id.couponName)));
        gone.findViewById(R.id.btnGetCoupon).performClick();
        waitFor("the answer", () -> "优惠券已经领取完毕".equals(dialogMessage()));
        assertEquals(3, server.coupons.claims.size());
        assertEquals(0, server.coupons.claims.values().stream()
                .filter(r -> r.getLongValue("couponId") == last.getLongValue("dmId") && r.getLongValue("userId") == me)
                .count());
    }

    @Test
    public void ticketDetailListsWhoDrewItWithTheirStatusAndLetsACustomerDrawOne() throws Exception {
        JSONObject coupon = sellerCoupon(1, "38");
        long first = customer("13900000002", "小李").getLongValue("dmId");
        JSONObject used = server.coupons.customerClaims(coupon.getLongValue("dmId"), first);
        used.put("useStatus", 2);
        coupon.put("useNum", 1);
        Thread.sleep(5);
        server.coupons.customerClaims(coupon.getLongValue("dmId"), customer("13900000003", "小张").getLongValue("dmId"));
        long me = customerLoggedIn("13900000001", "小王");

        ActivitySellerDetail detail = open(ActivitySellerDetail.class,
                new Intent().putExtra("couponId", coupon.getLongValue("dmId")));
        // The list holds a header row plus one row per claimant, newest first.
        waitFor("who drew it", () -> rows(detail).size() == 3);
        assertEquals("优惠券", text(detail, R.id.toolbarMiddleTittle));
        View header = rows(detail).get(0);
        assertEquals("券38", text(header, R.id.tvGetCouponName));
        assertEquals("已领取2份", text(header, R.id.tvAllCouponNum));
        assertEquals("已使用1份", text(header, R.id.tvGetCouponNum));
        assertEquals("小张", text(rows(detail).get(1), R.id.tvGetCouponItemName));
        assertEquals("未使用", text(rows(detail).get(1), R.id.tvGetCouponStatus));
        assertEquals("已使用", text(rows(detail).get(2), R.id.tvGetCouponStatus));

        header.findViewById(R.id.btnGetCoupon).performClick();
        // The logged-in customer draws one; the test expects their id to be the largest userId
        // among the claims and pullNum to reach 3.
        waitFor("the draw", () -> detail.getString(R.string.get_coupon_success).equals(dialogMessage()));
        assertEquals(me, server.coupons.claims.values().stream()
                .mapToLong(r -> r.getLongValue("userId")).max().getAsLong());
        assertEquals(3, coupon.getIntValue("pullNum"));
    }

    @Test
    public void customerCouponDetailShowsItsUsageAndTheCouponsAboutToExpire() throws Exception {
        JSONObject soon = sellerCoupon(0, "20");
        soon.put("explainTxt", "仅限堂食");
        JSONObject later = seed(0, "30", 1);
        // This coupon ends in ten days while the first ends in seed's two, so only the first is
        // listed as about to expire.
        later.put("endTime", System.currentTimeMillis() + 10 * 24 * HOUR);
        long me = customerLoggedIn("13900000001", "小王");
        server.coupons.customerClaims(soon.getLongValue("dmId"), me);
        server.coupons.customerClaims(later.getLongValue("dmId"), me);

        // The detail takes a Coupon model, parsed by fastjson from the server's object.
        Coupon shown = com.alibaba.fastjson.JSON.parseObject(soon.toJSONString(), Coupon.class);
        ActivityMyCouponDetail detail = open(ActivityMyCouponDetail.class, new Intent().putExtra("coupon", shown));
        assertEquals("券20", text(detail, R.id.tvCouponName));
        detail.findViewById(R.id.couponUsage).performClick();
        Intent usage = Shadows.shadowOf(detail).getNextStartedActivity();
        // The usage link opens the same activity with COUPON_DETAIL_TWO, which shows explainTxt.
        assertEquals(Constants.FRAGMENT_IDS.COUPON_DETAIL_TWO, usage.getSerializableExtra("beingOpenedFragmentID"));
        ActivityMyCouponDetail usageScreen = open(ActivityMyCouponDetail.class, usage);
        assertEquals("仅限堂食", text(usageScreen, R.id.tvCouponInstructions));

        // Menu item id 0 opens the list of coupons about to expire; the free ticket detail's
        // toolbar does the same below.
        detail.toolbar.getMenu().performIdentifierAction(0, 0);
        ActivityCouponMessage expiring = follow(detail, ActivityCouponMessage.class);
        waitFor("the coupons about to expire", () -> rows(expiring).size() == 1);
        assertEquals("券20", text(rows(expiring).get(0), R.id.tvName));
        assertEquals("仅限堂食", text(rows(expiring).get(0), R.id.tvCouponDesc));

        ActivityMyAccount ticket = open(ActivityMyAccount.class, new Intent()
                .putExtra("beingOpenedFragmentID", Constants.FRAGMENT_IDS.FREE_TICKET_DETAIL));
        ticket.toolbar.getMenu().performIdentifierAction(0, 0);
        follow(ticket, ActivityCouponMessage.class);
    }

    @Test
    public void sellerCreatesAFreeTicketWithAnExpiryInTheFuture() throws Exception {
        seller();
        ActivityMyAccount account = open(ActivityMyAccount.class, new Intent()
                .putExtra("beingOpenedFragmentID", Constants.FRAGMENT_IDS.CREATE_FREE_TICKETS));
        // The form's fields are reached through the button's root view.
        View form = account.findViewById(R.id.nextStepBtn).getRootView();
        // The usage text is filled in after loading, and the form is used only once it is there.
        waitFor("the usage text", () -> !text(form, R.id.etCouponUsage).isEmpty());
        ((EditText) form.findViewById(R.id.etCreateCouponName)).setText("招牌奶茶");
        ((EditText) form.findViewById(R.id.etCouponPrice)).setText("15");
        ((EditText) form.findViewById(R.id.etCreateCouponNum)).setText("0");
        // A count of 0 is refused.
        form.findViewById(R.id.nextStepBtn).performClick();
        assertEquals(account.getString(R.string.tost_coupon_num_empty), dialogMessage());
        ((EditText) form.findViewById(R.id.etCreateCouponNum)).setText("50");
        form.findViewById(R.id.tvCouponExpireTime).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        java.util.Calendar in2h = java.util.Calendar.getInstance();
        // Calendar.MONTH counts from 0 and the picker from 1, hence the + 1; the saved end time
        // must match two hours from now within a minute.
        in2h.add(java.util.Calendar.HOUR_OF_DAY, 2);
        ((NumberPicker) picker.findViewById(R.id.numberPicker_month)).setValue(in2h.get(java.util.Calendar.MONTH) + 1);
        ((NumberPicker) picker.findViewById(R.id.numberPicker_day)).setValue(in2h.get(java.util.Calendar.DAY_OF_MONTH));
        ((NumberPicker) picker.findViewById(R.id.numberPicker_hour)).setValue(in2h.get(java.util.Calendar.HOUR_OF_DAY));
        picker.findViewById(R.id.date_select_button_right).performClick();
        form.findViewById(R.id.nextStepBtn).performClick();
        waitFor("the ticket", () -> server.coupons.coupons.size() == 1);
        JSONObject ticket = server.coupons.coupons.values().iterator().next();
        assertEquals("招牌奶茶", ticket.getString("name"));
        // The ticket is stored as type 1, the free kind, with explainTxt set to the prefilled
        // usage text.
        assertEquals(1, ticket.getIntValue("type"));
        assertEquals(50, ticket.getIntValue("creatNum"));
        assertEquals(in2h.getTimeInMillis(), ticket.getLongValue("endTime"), 60000);
        assertEquals(text(form, R.id.etCouponUsage), ticket.getString("explainTxt"));
    }
}
