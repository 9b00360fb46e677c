/*
 * Shows a seller's orders of one status page by page, in a pull-to-refresh list built by
 * OrderListController with this fragment as its OrderActionListener. newInstance keeps the status
 * in the arguments, onCreate reads it and subscribes to EventBus, and onActivityCreated builds the
 * list and requests page 1. requestOrders, onRefresh, onLoadMore, sendPendingRefresh and
 * onNetworkResponse share pageIndex, requesting and refreshPending. Together they keep one request
 * in flight and replace a stale load-more with a refresh. An Order posted on EventBus is removed
 * from the shown list.
 */
package com.privolin.pplive.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.Order;
import com.privolin.pplive.ui.customeview.OrderListController;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.util.ImManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FragmentSellerOrderList extends FragmentBase implements OrderListController.OrderActionListener {
    private PullToRefreshRecyclerView<Order> orderListView;
    /**
     * Page last requested, starting at 1; onLoadMore raises it before sending, and a failed reply
     * lowers it back.
     */
    private int pageIndex = 1;
    private boolean requesting;
    /**
     * Set when a refresh comes in while a later page is still loading; the next 1009 reply is then
     * discarded and page 1 is sent.
     */
    private boolean refreshPending;
    private int orderStatus = 4;
    private int orderType = 1;//订单类型，1-外卖单，2-预约单

    public static FragmentSellerOrderList newInstance(int orderStatus) {
        Bundle args = new Bundle();
        FragmentSellerOrderList fragment = new FragmentSellerOrderList();
        args.putInt("orderStatus", orderStatus);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the Bundle that newInstance sets; a missing key reads as 0, and the default 4
        // above holds only until this line.
        orderStatus = getArguments().getInt("orderStatus");
        // The isRegistered check keeps the fragment from registering twice; onDestroy undoes the
        // registration.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs on the main thread for each Order posted on the default bus. The order is matched by
     * equals, and the list is redrawn only when a matching order was removed.
     */
    public void onEventMainThread(Order order) {
        if(this.orderListView != null && this.orderListView.getDatas() != null) {
            List<Order> orders = this.orderListView.getDatas();
            if(orders.contains(order)) {
                orders.remove(order);
                this.orderListView.notifyDataSetChanged();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_list, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FrameLayout orderListContainer = (FrameLayout) rootView.findViewById(R.id.orderListContainer);
        // The list view is in place before requestOrders runs, so the reply finds orderListView
        // set.
        orderListView = new OrderListController(hostActivity, this).getPullToRefreshRecyclerView(true);
        orderListView.removeItemDecoration();
        orderListContainer.addView(orderListView);
        requestOrders();
    }

    /**
     * Only one request is in flight at a time. A load-more that arrives meanwhile is dropped, a
     * refresh is sent once the current response arrives, and the flag is cleared only in the 1009
     * response paths.
     */
    private void requestOrders() {
        if (!requesting) {
            requesting = true;
            ApiManager.getHttpUtils().getPersonOrderList(getClass().getSimpleName(), pageIndex, orderStatus, orderType, this);
        }
    }

    @Override
    public void onNetworkResponse(int requestId, NetworkResult result) {
        super.onNetworkResponse(requestId, result);
        if (isDetached()) {
            return;
        }
        if (result.getCode() != 0) {
            switch (requestId) {
                case 1009:
                    requesting = false;
                    // A failed load-more that a refresh overtook only sends the refresh, and the
                    // page rollback and error state are skipped.
                    if (sendPendingRefresh()) {
                        break;
                    }
                    // A failed page 3 drops pageIndex to 2, so the next load-more asks for page 3
                    // again; page 1 stays at 1.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    orderListView.setError();
                    break;
            }
        } else {
            switch (requestId) {
                case 1009:
                    // Checked before the data is read, so rows from an overtaken load-more never
                    // reach the list.
                    if (sendPendingRefresh()) {
                        break;
                    }
                    List<Order> datas = result.getObjectList(Order.class);
                    // A null list counts as an empty page: on page 1 it clears the list, and it
                    // turns load-more off.
                    if (datas == null) {
                        datas = new ArrayList<Order>();
                    }
                    if (orderListView == null) {
                        return;
                    }
                    if (orderListView.getDatas() == null) {
                        return;
                    }
                    // Page 1 replaces the rows, and later pages append to them.
                    if (pageIndex == 1) {
                        orderListView.getDatas().clear();
                    }
                    // Fewer than 20 orders marks the last page. A full page of 20 leaves load-more
                    // on, so a following empty page is what turns it off.
                    if (datas.size() < 20) {
                        orderListView.setCanLoadMore(false);
                    } else {
                        orderListView.setCanLoadMore(true);
                    }
                    orderListView.getDatas().addAll(datas);
                    orderListView.notifyDataSetChanged();
                    orderListView.setRefreshing(false);
                    requesting = false;
                    break;
            }
        }
    }

    /**
     * The message button opens a private chat with the order's customer. Any other view opens the
     * order detail with showType 1.
     */
    @Override
    public void onClick(View v, Order order) {
        if(order == null) {
            return;
        }
        if(v.getId() == R.id.message_btn) {
            // The chat is opened with the customer's dmId converted to a string.
            ImManager.getRongCloudUtils().startPrivateChat(hostActivity, order.getUser().getDmId() + "");
        } else {
            Intent it = new Intent(hostActivity, ActivitySellerOrderDetail.class);
            it.putExtra("showType", 1);
            it.putExtra("order", order);
            startActivity(it);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /** Drops the reply of a load-more that a refresh overtook and sends the refresh instead. */
    private boolean sendPendingRefresh() {
        if (!refreshPending) {
            return false;
        }
        refreshPending = false;
        requesting = false;
        requestOrders();
        return true;
    }

    /**
     * Ignored while any request is in flight, so pageIndex rises only when the request for that
     * page is actually sent.
     */
    @Override
    public void onLoadMore() {
        if (requesting) {
            return;
        }
        pageIndex++;
        requestOrders();
    }

    /**
     * While page 2 is loading, a pull to refresh sets refreshPending and pageIndex to 1, and
     * requestOrders sends nothing yet; when the page 2 reply arrives, sendPendingRefresh sends
     * page 1. While page 1 itself is loading, the refresh is absorbed by that request.
     */
    @Override
    public void onRefresh() {
        if (requesting && pageIndex != 1) {
            refreshPending = true;
        }
        pageIndex = 1;
        requestOrders();
    }

    /**
     * Sets the toolbar only while the fragment is visible, with the title chosen by orderType;
     * onResume and onHiddenChanged both call this.
     */
    private void refreshToolbar() {
        if (!isHidden()) {
            //设置toolbar
            toolbarConfig = new ToolbarConfig();
            toolbarConfig.middleTitleVisible = true;
            toolbarConfig.customMiddleViewVisible = false;
            if (1 == orderType) {
                toolbarConfig.title = getString(R.string.takeoutOrders);
            } else {
                toolbarConfig.title = getString(R.string.reserveOrders);
            }
            setToolbar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshToolbar();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        refreshToolbar();
    }
}
