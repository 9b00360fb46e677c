/*
 * Robolectric tests for the order centre opened from the home grid, its list tabs, the order
 * detail and refunds. Orders are created on the BackendServer with placeOrder and act before the
 * seller's screens load. The assertions read orderStatus and the log titles back from
 * server.orders. Helpers find grid items by their label, search the view tree for the visible
 * tab's PullToRefreshRecyclerView, and lay out lists so their view holders exist. Intents go
 * through a Parcel, so the detail screen receives a copied Order.
 */
package com.privolin.pplive.ui;

import static com.privolin.pplive.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.privolin.pplive.R;
import com.privolin.pplive.model.Order;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;

import backend.BackendServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The order jobs: the delivery / dine-in order centre, its lists, the order detail, status history and refunds. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    BackendServer server;
    long sellerId;
    long buyerId;

    @Before
    public void setUp() throws Exception {
        server = startApp();
        // Each test gets a fresh paid seller and a buyer. The address is set on the buyer's
        // returned account object, and the centre later shows it for a delivery order.
        sellerId = createPaidSeller(SELLER_PHONE, SELLER_PWD).getLongValue("dmId");
        JSONObject buyer = server.accounts.createUser("13900139000", "abc12345");
        buyer.put("address", "科技园路1号");
        buyerId = buyer.getLongValue("dmId");
    }

    /** A customer's paid order, placed from the customer app. */
    JSONObject place(int orderType, String goods) {
        // Two portions at 7.5 each: 2 × 7.5 gives the "2份" and "15.00" asserted in the centre.
        return server.orders.placeOrder(sellerId, buyerId, orderType, goods, 2, 7.5f);
    }

    int status(JSONObject order) {
        // Reads the stored record by dmId, so the status reflects later actions whatever the
        // passed object still holds.
        return server.orders.byId.get(order.getLongValue("dmId")).getIntValue("orderStatus");
    }

    List<String> logTitles(JSONObject order) {
        List<String> titles = new ArrayList<>();
        // Entries are in the order they were logged. Index 1 is the entry after payment, e.g. the
        // seller taking or refusing the order.
        for (JSONObject entry : server.orders.logs.get(order.getLongValue("dmId"))) {
            titles.add(entry.getString("title"));
        }
        return titles;
    }

    /** Logs the seller in and opens an order centre from the home grid. */
    ActivitySellerTakeoutOrder centre(String gridLabel) throws Exception {
        ActivityMain main = login(SELLER_PHONE, SELLER_PWD);
        // Waits for the grid to have an adapter and an item showing the label before tapping it.
        waitFor("the home grid", () -> gridItem(main, gridLabel) != null);
        tapGrid(main, gridLabel);
        Intent intent = nextStarted();
        assertEquals(ActivitySellerTakeoutOrder.class.getName(), intent.getComponent().getClassName());
        ActivitySellerTakeoutOrder centre = Robolectric.buildActivity(ActivitySellerTakeoutOrder.class, intent).setup().get();
        // The centre is ready once it shows either an order card or the empty view.
        waitFor("the pending order", () -> shown(centre, R.id.orderRootContainer) || shown(centre, R.id.noOrderView));
        return centre;
    }

    static View gridItem(ActivityMain main, String label) {
        // Returns null when no item carries the label; otherwise builds a fresh item view from the
        // adapter with no view to reuse.
        int i = gridPosition(main, label);
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.ppmainGridView);
        return i < 0 ? null : grid.getAdapter().getView(i, null, (ViewGroup) grid);
    }

    static int gridPosition(ActivityMain main, String label) {
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.ppmainGridView);
        // The adapter is checked on every step, so -1 comes back before the grid has an adapter.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            if (find(grid.getAdapter().getView(i, null, (ViewGroup) grid), label) != null) {
                return i;
            }
        }
        return -1;
    }

    static void tapGrid(ActivityMain main, String label) {
        int i = gridPosition(main, label);
        ((AdapterView<?>) main.findViewById(R.id.ppmainGridView)).performItemClick(gridItem(main, label), i, i);
    }

    static boolean shown(Activity a, int id) {
        // Null-safe, so ids missing from the current layout count as not shown.
        View v = a.findViewById(id);
        return v != null && v.isShown();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void tapInDialog(String label) {
        // Clicks the view in the latest dialog that carries the label.
        find(dialog().getWindow().getDecorView(), label).performClick();
    }

    static boolean dialogShows(String message) {
        Dialog d = dialog();
        return d != null && d.isShowing() && find(d.getWindow().getDecorView(), message) != null;
    }

    /** The list of the order centre's visible list tab. */
    static PullToRefreshRecyclerView<?> shownList(ActivitySellerTakeoutOrder centre) {
        // Only the list fragment that is not hidden counts, because switching tabs hides the
        // others. Returns null when none is attached yet, which the waits rely on.
        for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentSellerOrderList && !f.isHidden()) {
                return listIn(f.getView());
            }
        }
        return null;
    }

    /**
     * Depth-first search; the first match in child order wins.
     */
    static PullToRefreshRecyclerView<?> listIn(View v) {
        if (v instanceof PullToRefreshRecyclerView) {
            return (PullToRefreshRecyclerView<?>) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            PullToRefreshRecyclerView<?> found = listIn(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The rows of a list, laid out (the footer row left out). */
    static List<View> rows(PullToRefreshRecyclerView<?> list) {
        RecyclerView rv = list.getRecyclerView();
        // A fixed 720 width and a height of up to 100000 lay out every row, because
        // findViewHolderForAdapterPosition has no holder for rows that are not laid out. The loop
        // runs over the data size only, so the footer is left out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 720, rv.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getDatas().size(); i++) {
            rows.add(rv.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    /** Opens a list tab and waits for its first page. */
    static PullToRefreshRecyclerView<?> tab(ActivitySellerTakeoutOrder centre, int tabId, int size) throws Exception {
        centre.findViewById(tabId).performClick();
        // Waits until the visible tab holds exactly this many items.
        waitFor("the list tab", () -> shownList(centre) != null && shownList(centre).getDatas().size() == size);
        return shownList(centre);
    }

    /** The intent as the system hands it over: the order in it is a copy, as on a device. */
    static Intent delivered(Intent intent) {
        // Writes the intent and reads it back after rewinding with setDataPosition(0). Parcelable
        // extras are recreated, so the activity never shares the test's objects.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Taps a row of the visible list tab and opens the order detail it starts. */
    ActivitySellerOrderDetail openDetail(ActivitySellerTakeoutOrder centre, int row) throws Exception {
        rows(shownList(centre)).get(row).performClick();
        // The row click must start the detail screen; the copy of its intent is used to build it.
        Intent intent = Shadows.shadowOf(centre).getNextStartedActivity();
        assertEquals(ActivitySellerOrderDetail.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ActivitySellerOrderDetail.class, delivered(intent)).setup().get();
    }

    @Test
    public void homeBadgesCountPendingOrdersAndTheCentreShowsTheNewest() throws Exception {
        // Two delivery orders (type 1) and one dine-in order (type 2), giving the badges "2" and
        // "1".
        place(1, "牛肉面");
        place(1, "炒饭");
        place(2, "火锅套餐");
        ActivityMain main = login(SELLER_PHONE, SELLER_PWD);
        waitFor("the badges", () -> gridItem(main, "外卖订单") != null
                && "2".equals(text(gridItem(main, "外卖订单"), R.id.txt_badget)));
        View dineIn = gridItem(main, "到店点餐");
        assertEquals("1", text(dineIn, R.id.txt_badget));
        assertEquals(View.VISIBLE, dineIn.findViewById(R.id.txt_badget).getVisibility());

        ActivitySellerTakeoutOrder centre = centre("外卖订单");
        assertEquals("2", text(centre.getWindow().getDecorView(), R.id.orderCountView));
        // "炒饭" was placed after "牛肉面" and shows first.
        assertEquals("炒饭", text(centre.findViewById(R.id.ordersContainer), R.id.goodsNameView));
        assertEquals("2份", text(centre.findViewById(R.id.ordersContainer), R.id.goodsCountView));
        assertEquals("15.00", text(centre.getWindow().getDecorView(), R.id.totalPayPriceView));
        assertEquals("科技园路1号", text(centre.getWindow().getDecorView(), R.id.addressView));
        assertEquals("送达时间：", text(centre.getWindow().getDecorView(), R.id.receiveTimeText));
        assertTrue(shown(centre, R.id.packageCostContainer));
    }

    @Test
    public void sellerTakesOneOrderAndRefusesTheNext() throws Exception {
        JSONObject first = place(1, "牛肉面");
        JSONObject second = place(1, "炒饭");
        ActivitySellerTakeoutOrder centre = centre("外卖订单");

        centre.findViewById(R.id.takeOrderView).performClick();
        // Taking acts on the shown, newest order. The older one moves up and the count drops to 1.
        waitFor("the order taken", () -> status(second) == 4);
        waitFor("the next order", () -> "牛肉面".equals(text(centre.findViewById(R.id.ordersContainer), R.id.goodsNameView)));
        assertEquals("1", text(centre.getWindow().getDecorView(), R.id.orderCountView));
        assertEquals("商家已接单", logTitles(second).get(1));

        centre.findViewById(R.id.cancelOrderView).performClick();
        // The status is still 5 until the confirmation is tapped, and becomes 3 after it.
        assertEquals(5, status(first));
        tapInDialog(centre.getString(R.string.sure));
        waitFor("the order refused", () -> status(first) == 3);
        waitFor("no more orders", () -> shown(centre, R.id.noOrderView));
        // With no order left, the card, the take button and the count are hidden.
        assertFalse(shown(centre, R.id.orderRootContainer));
        assertFalse(shown(centre, R.id.takeOrderView));
        assertFalse(shown(centre, R.id.orderCountView));
        assertEquals("商家拒绝接单", logTitles(first).get(1));
    }

    @Test
    public void takingAnOrderTheCustomerCancelledShowsTheError() throws Exception {
        JSONObject order = place(1, "炒饭");
        ActivitySellerTakeoutOrder centre = centre("外卖订单");
        // The buyer cancels on the server after the centre has loaded the order, so the centre
        // still shows it when the seller taps take.
        server.orders.act(buyerId, order.getLongValue("dmId"), "cancelUnPay", null);

        centre.findViewById(R.id.takeOrderView).performClick();
        waitFor("the error", () -> dialogShows("操作失败"));
        // The failed take leaves the buyer's cancellation in place at status 2.
        assertEquals(2, status(order));
    }

    @Test
    public void sellerChatsWithAndCallsTheCustomer() throws Exception {
        place(1, "炒饭");
        ActivitySellerTakeoutOrder centre = centre("外卖订单");

        centre.findViewById(R.id.customNameView).performClick();
        Intent chat = Shadows.shadowOf(centre).getNextStartedActivity();
        assertEquals(ActivityMessage.class.getName(), chat.getComponent().getClassName());
        // The chat is aimed at the buyer through the targetId query parameter of the intent's
        // data.
        assertEquals(String.valueOf(buyerId), chat.getData().getQueryParameter("targetId"));

        centre.findViewById(R.id.phoneView).performClick();
        Intent call = Shadows.shadowOf(centre).getNextStartedActivity();
        // Calling opens the dialer with the buyer's phone and does not place the call.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13900139000", call.getDataString());
    }

    @Test
    public void dineInCentreShowsOnlyDineInOrdersWithoutAddressOrFees() throws Exception {
        place(1, "炒饭");
        place(2, "火锅套餐");
        ActivitySellerTakeoutOrder centre = centre("到店点餐");

        assertEquals("火锅套餐", text(centre.findViewById(R.id.ordersContainer), R.id.goodsNameView));
        // Only the one type-2 order is counted; the delivery order is left out.
        assertEquals("1", text(centre.getWindow().getDecorView(), R.id.orderCountView));
        assertEquals("待消费", text(centre.getWindow().getDecorView(), R.id.messageTabTitle));
        assertEquals("预约时间：", text(centre.getWindow().getDecorView(), R.id.receiveTimeText));
        assertFalse(shown(centre, R.id.addressContainer));
        assertFalse(shown(centre, R.id.packageCostContainer));
        assertFalse(shown(centre, R.id.distributionCostContainer));
    }

    @Test
    public void listTabsArePagedByTwentyAndGroupOrdersByStatus() throws Exception {
        List<JSONObject> orders = new ArrayList<>();
        // All 23 orders are taken, so the pending card is empty. The buyer then confirms order 0
        // and asks a refund on order 1, moving them to the other tabs.
        for (int i = 0; i < 23; i++) {
            JSONObject order = place(1, "套餐" + i);
            server.orders.act(sellerId, order.getLongValue("dmId"), "take", null);
            orders.add(order);
        }
        server.orders.act(buyerId, orders.get(0).getLongValue("dmId"), "confirm", null);
        server.orders.act(buyerId, orders.get(1).getLongValue("dmId"), "applyRefund", "菜凉了");
        ActivitySellerTakeoutOrder centre = centre("外卖订单");
        assertTrue(shown(centre, R.id.noOrderView));

        PullToRefreshRecyclerView<?> ongoing = tab(centre, R.id.messageTab, 20);
        View newest = rows(ongoing).get(0);
        assertEquals("套餐22", text(newest, R.id.goodsNameView));
        assertEquals("已接单", text(newest, R.id.orderStatusView));
        ongoing.getFooterView().performClick();
        waitFor("the second page", () -> ongoing.getDatas().size() == 21);
        // The ongoing tab holds 21 orders, "套餐22" down to "套餐2". After the footer loads the second
        // page, index 20 is "套餐2".
        assertEquals("套餐2", text(rows(ongoing).get(20), R.id.goodsNameView));

        PullToRefreshRecyclerView<?> ended = tab(centre, R.id.meTab, 1);
        assertEquals("交易完成", text(rows(ended).get(0), R.id.orderStatusView));
        PullToRefreshRecyclerView<?> refunds = tab(centre, R.id.discoveryTab, 1);
        assertEquals("退款中", text(rows(refunds).get(0), R.id.orderStatusView));

        // The message button on a refund row opens a chat with the buyer.
        rows(refunds).get(0).findViewById(R.id.message_btn).performClick();
        Intent chat = Shadows.shadowOf(centre).getNextStartedActivity();
        assertEquals(String.valueOf(buyerId), chat.getData().getQueryParameter("targetId"));
    }

    @Test
    public void agreedRefundLeavesTheRefundTab() throws Exception {
        JSONObject order = place(1, "炒饭");
        server.orders.act(sellerId, order.getLongValue("dmId"), "take", null);
        server.orders.act(buyerId, order.getLongValue("dmId"), "applyRefund", "菜凉了");
        ActivitySellerTakeoutOrder centre = centre("外卖订单");
        PullToRefreshRecyclerView<?> refunds = tab(centre, R.id.discoveryTab, 1);

        ActivitySellerOrderDetail detail = openDetail(centre, 0);
        // The green button appears once the detail has loaded the refund.
        waitFor("the detail", () -> shown(detail, R.id.orderDetailTwoGreenBtn));
        assertEquals("菜凉了", text(detail.getWindow().getDecorView(), R.id.refundRemarkView));
        assertEquals("同意", text(detail.getWindow().getDecorView(), R.id.orderDetailTwoGreenBtn));
        detail.findViewById(R.id.orderDetailTwoGreenBtn).performClick();
        // Agreeing returns the order to status 2. The detail closes and the refund tab empties.
        waitFor("the refund made", () -> status(order) == 2);
        waitFor("the detail closed", detail::isFinishing);
        waitFor("the list updated", () -> refunds.getDatas().isEmpty());
        // Log index 3 is the fourth entry, after payment, taking and the refund request.
        assertEquals("商家同意退款", logTitles(order).get(3));
    }

    @Test
    public void refusingARefundNeedsAReasonAndShowsInTheStatusHistory() throws Exception {
        JSONObject order = place(1, "炒饭");
        server.orders.act(sellerId, order.getLongValue("dmId"), "take", null);
        server.orders.act(buyerId, order.getLongValue("dmId"), "applyRefund", "菜凉了");
        ActivitySellerTakeoutOrder centre = centre("外卖订单");
        tab(centre, R.id.discoveryTab, 1);
        ActivitySellerOrderDetail detail = openDetail(centre, 0);
        waitFor("the detail", () -> shown(detail, R.id.orderDetailTwoRedBtn));

        detail.findViewById(R.id.orderDetailTwoRedBtn).performClick();
        // The input dialog is kept here because the error dialog becomes the latest one after the
        // empty submit.
        Dialog input = dialog();
        tapInDialog("提交");
        // An empty reason reaches the server, which answers with an error and leaves the status at
        // 7.
        waitFor("the error", () -> dialogShows("请求参数错误"));
        assertEquals(7, status(order));
        editIn(input.getWindow().getDecorView()).setText("已按时送达");
        find(input.getWindow().getDecorView(), "提交").performClick();
        waitFor("the refund refused", () -> status(order) == 4);
        // Refusing returns the order to status 4, so it shows again in the ongoing tab.
        waitFor("the detail closed", detail::isFinishing);

        PullToRefreshRecyclerView<?> ongoing = tab(centre, R.id.messageTab, 1);
        ActivitySellerOrderDetail again = openDetail(centre, 0);
        ((ViewPager) again.findViewById(R.id.viewPager)).setCurrentItem(1);
        PullToRefreshRecyclerView<?> history = listIn(again.findViewById(R.id.orderStatusListContainer));
        waitFor("the status history", () -> history.getDatas().size() == 4);
        List<View> rows = rows(history);
        assertEquals("订单已付款", text(rows.get(0), R.id.orderStatusContentView));
        assertEquals("申请退款", text(rows.get(2), R.id.orderStatusContentView));
        assertEquals("菜凉了", text(rows.get(2), R.id.orderStatusDescView));
        assertEquals("商家拒绝退款", text(rows.get(3), R.id.orderStatusContentView));
        assertEquals("已按时送达", text(rows.get(3), R.id.orderStatusDescView));
        assertEquals(1, ongoing.getDatas().size());
    }

    static EditText editIn(View v) {
        // Same depth-first search as listIn, for the first EditText.
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = editIn(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The detail as the customer sees it (showType 2): the logged-in seller ordered at another store. */
    ActivitySellerOrderDetail customerDetail(JSONObject order) throws Exception {
        // The order is turned into the app's Order model with fastjson. showType 2 makes the
        // detail act for the customer.
        Order model = JSON.parseObject(order.toJSONString(), Order.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySellerOrderDetail.class)
                .putExtra("showType", 2).putExtra("order", model);
        return Robolectric.buildActivity(ActivitySellerOrderDetail.class, delivered(intent)).setup().get();
    }

    @Test
    public void customerConfirmsAndCancelsFromTheDetail() throws Exception {
        // A second paid seller serves as the store. The logged-in seller places the orders as its
        // customer.
        long otherStore = createPaidSeller("13700137000", "abc12345").getLongValue("dmId");
        login(SELLER_PHONE, SELLER_PWD);
        JSONObject taken = server.orders.placeOrder(otherStore, sellerId, 2, "火锅套餐", 1, 88f);
        server.orders.act(otherStore, taken.getLongValue("dmId"), "take", null);
        JSONObject paid = server.orders.placeOrder(otherStore, sellerId, 2, "奶茶", 1, 12f);

        // Read back by dmId so the detail gets the order after it was taken.
        ActivitySellerOrderDetail detail = customerDetail(server.orders.byId.get(taken.getLongValue("dmId")));
        waitFor("the detail", () -> shown(detail, R.id.orderDetailTwoGreenBtn));
        assertEquals("确认消费", text(detail.getWindow().getDecorView(), R.id.orderDetailTwoGreenBtn));
        assertEquals("预约时间", text(detail.getWindow().getDecorView(), R.id.orderHopeTimeLeftView));
        detail.findViewById(R.id.orderDetailTwoGreenBtn).performClick();
        tapInDialog("确定");
        // Confirming consumption takes the taken order to status 0.
        waitFor("the order done", () -> status(taken) == 0);
        waitFor("the detail closed", detail::isFinishing);

        ActivitySellerOrderDetail second = customerDetail(paid);
        waitFor("the detail", () -> shown(second, R.id.orderDetailOneRedBtn));
        second.findViewById(R.id.orderDetailOneRedBtn).performClick();
        tapInDialog("确定");
        // The order that was only paid can be cancelled from the single red button, taking it to
        // status 2.
        waitFor("the order cancelled", () -> status(paid) == 2);
        waitFor("the detail closed", second::isFinishing);
    }

    @Test
    public void customerRefundRequestNeedsAReason() throws Exception {
        long otherStore = createPaidSeller("13700137000", "abc12345").getLongValue("dmId");
        login(SELLER_PHONE, SELLER_PWD);
        JSONObject order = server.orders.placeOrder(otherStore, sellerId, 2, "火锅套餐", 1, 88f);
        server.orders.act(otherStore, order.getLongValue("dmId"), "take", null);

        ActivitySellerOrderDetail detail = customerDetail(server.orders.byId.get(order.getLongValue("dmId")));
        waitFor("the detail", () -> shown(detail, R.id.orderDetailTwoRedBtn));
        detail.findViewById(R.id.orderDetailTwoRedBtn).performClick();
        Dialog input = dialog();
        find(input.getWindow().getDecorView(), "提交").performClick();
        // Unlike the seller's refusal, an empty reason here keeps the input dialog open.
        assertTrue(input.isShowing());
        editIn(input.getWindow().getDecorView()).setText("不想要了");
        find(input.getWindow().getDecorView(), "提交").performClick();
        waitFor("the refund asked", () -> status(order) == 7);
        // The reason is stored as refundNote, and the status moves to 7.
        assertEquals("不想要了", server.orders.byId.get(order.getLongValue("dmId")).getString("refundNote"));
        waitFor("the detail closed", detail::isFinishing);
    }
}
