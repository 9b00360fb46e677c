/*
 * Shows a seller at most one order at a time: the first order from the list the server returns, or
 * a no-order panel when there is none. onActivityCreated builds the list view, shows the loading
 * view and requests the orders, and onNetworkResponse stores the reply in orders. refreshList then
 * puts either the head order or a placeholder Object into the list view, and bindOrderView fills a
 * DealedOrderHolder from item 0. Successful replies 15 and 16 drop the head order so the next one
 * moves on screen. orderType switches labels, hidden sections and the toolbar title between the
 * value 1 and any other value.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.Order;
import com.privolin.pplive.model.OrderGoods;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.util.AppPreferences;
import com.privolin.pplive.util.DensityUtils2;
import com.privolin.pplive.util.ImageOptions;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.TimeDialogs;
import com.privolin.pplive.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

public class FragmentSellerOrderBeingDealed extends FragmentBase {
    /**
     * Passed as the third argument of the order-list request in onActivityCreated; the rest of the
     * class only ever shows the first order.
     */
    private final int pageSize = 5;
    long lastLoadTime;
    boolean loading;
    /**
     * Orders from the last successful 1009 reply; index 0 is the order on screen, and successful
     * replies 15 and 16 remove it.
     */
    List<Order> orders;
    /**
     * 1 selects the delivery labels and the takeout title; any other value hides the address block
     * and uses the reserve title, and 2 also hides the cost rows.
     */
    int orderType = 1;
    private PullToRefreshRecyclerView orderListView;
    private int pendingCount = 0;
    /**
     * Set by ButterKnife.bind in onCreateView; initListView adds the list view into it, so the
     * binding has to happen first.
     */
    @Bind(R.id.orderListContainer)
    FrameLayout mOrderListContainer;

    public static FragmentSellerOrderBeingDealed newInstance() {
        Bundle args = new Bundle();
        FragmentSellerOrderBeingDealed fragment = new FragmentSellerOrderBeingDealed();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Call before onActivityCreated, because the request sent there carries orderType; binding and
     * the toolbar read it later as well.
     */
    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_list, container, false);
        // This sets mOrderListContainer, which initListView needs when onActivityCreated runs
        // after this method.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Builds the list view with load-more, the footer and the no-result text turned off, so it
     * holds only the single item refreshList gives it, and starts it in the refreshing state.
     */
    private void initListView() {
        orderListView = new OrderListRecyclerView(this, getContext());
        orderListView.removeItemDecoration();
        orderListView.removeDivider();
        orderListView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        orderListView.setCanLoadMore(false);
        orderListView.setNoResultTextVisiable(false, "");
        orderListView.setRefreshing(true);
        orderListView.setFooterViewVisiable(false);
        mOrderListContainer.addView(orderListView);
    }

    /**
     * Reads only item 0 of the list view's data. A non-Order item, the placeholder from
     * refreshList, shows the no-order panel and returns; an Order fills every field and shows the
     * order panel. A null or empty data list changes neither panel and only loads the image at the
     * end.
     */
    void bindOrderView(DealedOrderHolder holder) {
        if (orderListView.getDatas() != null && orderListView.getDatas().size() > 0) {
            Order order;
            Object oo = orderListView.getDatas().get(0);
            // On the placeholder path the early return also skips the image load at the end of the
            // method.
            if (!(oo instanceof Order)) {
                holder.orderRootContainer.setVisibility(View.GONE);
                holder.noOrderView.setVisibility(View.VISIBLE);
                return;
            } else {
                order = (Order) oo;
                List<OrderGoods> orderGoods = order.getOrderGoods();
                if (orderGoods != null && orderGoods.size() > 0) {
                    // Old rows are removed first so that binding the holder again does not stack a
                    // second copy of each goods row.
                    holder.ordersContainer.removeAllViews();
                    for (OrderGoods og : orderGoods) {
                        LinearLayout view = (LinearLayout) LayoutInflater.from(hostActivity).inflate(R.layout.layout_being_dealed_order_item, null, false);
                        TextView goodsNameView = (TextView) view.findViewById(R.id.goodsNameView);
                        TextView priceView = (TextView) view.findViewById(R.id.priceView);
                        TextView goodsCountView = (TextView) view.findViewById(R.id.goodsCountView);
                        // A null goods entry still has a row inflated, but that row is not added,
                        // so nothing shows for it.
                        if (og != null) {
                            goodsNameView.setText(og.getGoodsName());
                            // The price follows a fixed symbol, and the count gets the
                            // purchase_unit string appended, so a count of 2 shows as 2 followed
                            // by that unit.
                            priceView.setText("\uffe5" + og.getGoodsPrice());
                            goodsCountView.setText(og.getGoodsNum() + getString(R.string.purchase_unit));
                            holder.ordersContainer.addView(view);
                        }
                    }
                }
                // The two fees and the paid total go through AppPreferences.interceptDecimal
                // before they are shown.
                holder.packageCostView.setText(AppPreferences.interceptDecimal(order.getMealFee()));
                holder.distributionCostView.setText(AppPreferences.interceptDecimal(order.getSendFee()));
                // An empty note shows a fixed placeholder text instead of a blank field.
                holder.extraInfoView.setText(StringUtils.isEmpty(order.getNote()) ? "无" : order.getNote());
                holder.totalPayPriceView.setText(AppPreferences.interceptDecimal(order.getPaymentPrice()));
                holder.phoneView.setText(order.getReceivingPhone());
                holder.customNameView.setText(order.getReceivingName());
                holder.addressView.setText(order.getReceivingAddress() + order.getHouseNumber());
                holder.receiveTimeView.setText(TimeDialogs.getFormatTime(order.getMakeTime(), "yyyy-MM-dd HH:mm"));
                // The label over the time field depends on the type, and only a type other than 1
                // hides the address block.
                if (orderType == 1) {
                    holder.receiveTimeText.setText("送达时间：");
                } else {
                    holder.receiveTimeText.setText("预约时间：");
                    //预约单没有
                    holder.addressContainer.setVisibility(View.GONE);
                }
                // Pay types 1 to 6 each get a fixed label; any other value leaves payWayView's
                // text unchanged.
                switch (order.getPayType()) {
                    case 1:
                        holder.payWayView.setText("支付宝支付");
                        break;
                    case 2:
                        holder.payWayView.setText("微信支付");
                        break;
                    case 3:
                        holder.payWayView.setText("分润支付");
                        break;
                    case 4:
                        holder.payWayView.setText("返现支付");
                        break;
                    case 5:
                        holder.payWayView.setText("退款消费");
                        break;
                    case 6:
                        holder.payWayView.setText("银联支付");
                        break;
                }

                // Only orderType 2 hides the two cost rows, so a value other than 1 or 2 keeps
                // them while still hiding the address.
                if (orderType == 2) {
                    holder.packageCostContainer.setVisibility(View.GONE);
                    holder.distributionCostContainer.setVisibility(View.GONE);
                }
                holder.orderNumberView.setText(order.getDmId() + "");

                // One listener, built from this fragment, the holder and the order, serves the
                // phone, the name and both buttons; the buttons are enabled again on each bind.
                OrderButtonClickListener listener = new OrderButtonClickListener(this, holder, order);
                holder.phoneView.setOnClickListener(listener);
                holder.customNameView.setOnClickListener(listener);
                holder.takeOrderView.setEnabled(true);
                holder.takeOrderView.setOnClickListener(listener);
                holder.cancelOrderView.setEnabled(true);
                holder.cancelOrderView.setOnClickListener(listener);

                // The order panel is made visible and the no-order panel hidden only on this Order
                // path.
                holder.orderRootContainer.setVisibility(View.VISIBLE);
                holder.noOrderView.setVisibility(View.GONE);
            }
        }
        // Runs on every call except the placeholder return above, with a target size of 60 by 50
        // dp converted to pixels.
        ImageLoader.getInstance().displayImage("drawable://2130838309", holder.imageView, ImageOptions.getDisplayImageOptions(new ImageSize(DensityUtils2.dip2px(60.0F), DensityUtils2.dip2px(50.0F))));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initListView comes before the request so that orderListView already exists when the
        // reply reaches refreshList or the error path.
        super.onActivityCreated(savedInstanceState);
        initListView();
        hostActivity.showLoadingView(true);
        // Always asks for page index 1, matching the second argument FragmentSellerOrderList
        // passes as its page index; the reply is handled under requestId 1009 below.
        ApiManager.getHttpUtils().getPersonOrderList(getClass().getSimpleName(), 1, pageSize, orderType, this);
    }

    /**
     * Turns orders into the list view's single item and reports the full count to an
     * ActivitySellerTakeoutOrder host. With three orders, the list holds the first order and the
     * host gets 3; with null or no orders, the list holds one plain Object and the host gets 0,
     * which bindOrderView shows as the no-order panel.
     */
    final void refreshList() {
        int orderCount = 0;
        if (orders != null && orders.size() > 0) {
            orderCount = orders.size();
            List<Order> data = new ArrayList<>();
            data.add(orders.get(0));
            orderListView.setDatas(data);
        }
        if (hostActivity instanceof ActivitySellerTakeoutOrder) {
            ((ActivitySellerTakeoutOrder) hostActivity).setOrderCount(orderCount);
        }
        if (orderCount == 0) {
            List<Object> data = new ArrayList<>();
            data.add(new Object());
            orderListView.setDatas(data);
        }
        orderListView.setRefreshing(true);
        orderListView.notifyDataSetChanged();
    }

    @Override
    public void onNetworkResponse(int requestId, NetworkResult result) {
        super.onNetworkResponse(requestId, result);
        // A reply that arrives after the fragment is detached is ignored, so neither views nor the
        // host are touched.
        if (isDetached()) {
            return;
        }
        switch (result.getCode()) {
            case 0:
                switch (requestId) {
                    case 1009:
                        if (hostActivity != null) {
                            hostActivity.showLoadingView(false);
                        }
                        // Replaces the whole list, and refreshList then shows its first entry.
                        orders = result.getObjectList(Order.class);
                        refreshList();
                        loading = false;
                        break;
                    case 15:
                    case 16:
                        // A successful 15 or 16 reply drops the current head order so the next one
                        // is shown; with no orders left, the placeholder is shown again.
                        if (orders != null && orders.size() > 0) {
                            orders.remove(0);
                        }
                        refreshList();
                        break;
                }
                break;
            default:
                switch (requestId) {
                    case 1009:
                        // A failed 1009 reply leaves orders as they were and only clears loading;
                        // a failure with any other id just gets the toast.
                        loading = false;
                        orderListView.setRefreshing(true);
                        break;
                }
                // The toast text is looked up in Constants.errorMessages by result code and is
                // shown for every failed request id.
                ToastManager.getInstance().makeToast(hostActivity, Constants.errorMessages.get(result.getCode()));
        }
        // Runs on every reply that arrives while the fragment is attached, whether it succeeded or
        // failed.
        dismissLoadingDialog();
    }

    /**
     * Looks up each view of the order panel once by id, so bindOrderView can fill them without
     * searching the layout again.
     */
    class DealedOrderHolder extends RecyclerView.ViewHolder {
        private LinearLayout ordersContainer, addressContainer;
        private TextView packageCostView, distributionCostView, extraInfoView, totalPayPriceView;
        TextView phoneView;
        private TextView customNameView, addressView, receiveTimeText, receiveTimeView, payWayView, orderNumberView;
        private ImageView imageView;
        private LinearLayout noOrderView, orderRootContainer;
        Button takeOrderView, cancelOrderView;
        private LinearLayout packageCostContainer, distributionCostContainer;

        public DealedOrderHolder(View view) {
            super(view);
            ordersContainer = (LinearLayout) view.findViewById(R.id.ordersContainer);
            addressContainer = (LinearLayout) view.findViewById(R.id.addressContainer);
            packageCostView = (TextView) view.findViewById(R.id.packageCostView);
            distributionCostView = (TextView) view.findViewById(R.id.distributionCostView);
            extraInfoView = (TextView) view.findViewById(R.id.extraInfoView);
            totalPayPriceView = (TextView) view.findViewById(R.id.totalPayPriceView);
            phoneView = (TextView) view.findViewById(R.id.phoneView);
            customNameView = (TextView) view.findViewById(R.id.customNameView);
            addressView = (TextView) view.findViewById(R.id.addressView);
            receiveTimeText = (TextView) view.findViewById(R.id.receiveTimeText);
            receiveTimeView = (TextView) view.findViewById(R.id.receiveTimeView);
            payWayView = (TextView) view.findViewById(R.id.payWayView);
            orderNumberView = (TextView) view.findViewById(R.id.orderNumberView);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            noOrderView = (LinearLayout) view.findViewById(R.id.noOrderView);
            orderRootContainer = (LinearLayout) view.findViewById(R.id.orderRootContainer);
            takeOrderView = (Button) view.findViewById(R.id.takeOrderView);
            cancelOrderView = (Button) view.findViewById(R.id.cancelOrderView);
            packageCostContainer = (LinearLayout) view.findViewById(R.id.packageCostContainer);
            distributionCostContainer = (LinearLayout) view.findViewById(R.id.distributionCostContainer);
        }
    }

    /**
     * Sets the toolbar only while the fragment is visible, with the title chosen by orderType;
     * onResume and onHiddenChanged both call this so the title follows the fragment that is shown.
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
