/*
 * Shows one order's detail screen. The order and its kind arrive as fragment arguments built by
 * newInstance. onActivityCreated binds the views and the goods list, and fillViews fills in the
 * amounts, times, payment mode and notes, then picks the action buttons from the order status
 * together with the orderType argument. Button clicks open confirm or input dialogs whose listener
 * objects are built on this fragment. onNetworkResponse reports results by request code, goes back
 * after a success when a back listener is set, and closes the loading indicator and any open
 * dialog. GoodsAdapter renders each ordered item as name, count and total price.
 */
package com.privolin.pplive.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.Order;
import com.privolin.pplive.model.OrderGoods;
import com.privolin.pplive.ui.customeview.CustomLinearLayoutManager;
import com.privolin.pplive.ui.customeview.OverSrollView;
import com.privolin.pplive.util.AppPreferences;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.ToastManager;
import com.privolin.pplive.wigdet.ConfirmDialog;
import com.privolin.pplive.wigdet.InputDialog;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FragmentOrderDetail extends FragmentBase {
    /**
     * Set from the "order" argument in onActivityCreated; while it is null nothing is bound,
     * because onActivityCreated returns before touching any view.
     */
    Order order;
    /**
     * Registered by setBackListener. setToolbar gives it the navigation clicks, back presses and
     * touch dispatch, and onDestroy clears it.
     */
    private FragmentMyOrder backListener;
    private GoodsAdapter goodsAdapter;
    private View viewContainer;
    private View shopNameContainer;
    private TextView shopNameView;
    private View boxFeeContainer;
    private TextView boxFeeView;
    private View discountContainer;
    private TextView discountView;
    private TextView orderTotalPriceView;
    private TextView discountPriceView;
    private TextView realityTotalPriceView;
    private TextView receivePersonNameView;
    private TextView phoneView;
    private View addressContainer;
    private TextView addressView;
    private View orderPaymentTimeContainer;
    private TextView orderPaymentTimeView;
    private TextView orderHopeTimeLeftView;
    private TextView orderHopeTimeView;
    private View orderReceivingTimeContainer;
    private TextView orderReceivingTimeView;
    private View paymentModeContainer;
    private TextView paymentModeView;
    private TextView orderNumberView;
    private View remarkContainer;
    private TextView remarkView;
    private View refundRemarkContainer;
    private TextView refundRemarkView;
    private TextView sendFeeView;
    private RelativeLayout sendFeeContainer;
    private View orderDetailBtnContainer;
    Button orderDetailTwoGreenBtn;
    Button orderDetailTwoRedBtn;
    private Button orderDetailOneRedBtn;
    ConfirmDialog confirmDialog;
    private InputDialog inputDialog;
    /**
     * The fragment's own "order_type" argument, not the order's getOrderType. Buttons appear for
     * status 1, 4 and 5 only when it is 2, and for status 7 only when it is 1. Without arguments
     * it stays 0 and no button is shown.
     */
    private int orderType;
    private static final String logTag2 = FragmentNearbyPerson.class.getSimpleName();

    /**
     * putSerializable only accepts a Serializable, so Order must implement it. Keeping both values
     * in the arguments bundle lets them be read back in onActivityCreated.
     */
    public static FragmentOrderDetail newInstance(Order order, int orderType) {
        FragmentOrderDetail fragmentOrderDetail = new FragmentOrderDetail();
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", order);
        bundle.putInt("order_type", orderType);
        fragmentOrderDetail.setArguments(bundle);
        return fragmentOrderDetail;
    }

    /**
     * Must be called before the fragment's toolbar is set up; otherwise setToolbar skips the back,
     * navigation and touch hooks.
     */
    public void setBackListener(FragmentMyOrder backListener) {
        this.backListener = backListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is the inherited field that onActivityCreated later searches for every child
        // view.
        rootView = inflater.inflate(R.layout.fragment_person_order_detail, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(getArguments() != null){
            order = (Order) getArguments().get("order");
            // The cast unboxes the stored Integer. newInstance always writes this key, so unboxing
            // only fails for arguments built some other way.
            orderType = (int) getArguments().get("order_type");
        }

        // No order means nothing to show, so the screen stays as inflated, with no adapter and no
        // listeners.
        if(order == null) {
            return;
        }

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.goodsListView);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(getActivity(), LinearLayout.VERTICAL, true));
        goodsAdapter = new GoodsAdapter(order.getOrderGoods());
        recyclerView.setAdapter(goodsAdapter);
        viewContainer = rootView.findViewById(R.id.viewContainer);
        OverSrollView overSrollView = (OverSrollView)rootView.findViewById(R.id.bounceScrollViewContainer);
        // Posted to the view's message queue instead of run at once, so the scroll happens after
        // the current setup has finished.
        viewContainer.post(new ScrollToTopTask(this, overSrollView));
        shopNameContainer = rootView.findViewById(R.id.shopNameContainer);
        shopNameView = (TextView) rootView.findViewById(R.id.shopNameView);
        boxFeeContainer = rootView.findViewById(R.id.boxFeeContainer);
        boxFeeView = (TextView) rootView.findViewById(R.id.boxFeeView);
        discountContainer = rootView.findViewById(R.id.discountContainer);
        discountView = (TextView)rootView.findViewById(R.id.discountView);
        orderTotalPriceView = (TextView) rootView.findViewById(R.id.orderTotalPriceView);
        discountPriceView = (TextView) rootView.findViewById(R.id.discountPriceView);
        realityTotalPriceView = (TextView) rootView.findViewById(R.id.realityTotalPriceView);
        receivePersonNameView = (TextView) rootView.findViewById(R.id.receivePersonNameView);
        phoneView = (TextView) rootView.findViewById(R.id.phoneView);
        addressContainer = rootView.findViewById(R.id.addressContainer);
        addressView = (TextView) rootView.findViewById(R.id.addressView);
        orderPaymentTimeContainer = rootView.findViewById(R.id.orderPaymentTimeContainer);
        orderPaymentTimeView = (TextView) rootView.findViewById(R.id.orderPaymentTimeView);
        orderHopeTimeLeftView = (TextView) rootView.findViewById(R.id.orderHopeTimeLeftView);
        orderHopeTimeView = (TextView)rootView.findViewById(R.id.orderHopeTimeView);
        orderReceivingTimeContainer = rootView.findViewById(R.id.orderReceivingTimeContainer);
        orderReceivingTimeView = (TextView) rootView.findViewById(R.id.orderReceivingTimeView);
        paymentModeContainer = rootView.findViewById(R.id.paymentModeContainer);
        paymentModeView = (TextView) rootView.findViewById(R.id.paymentModeView);
        orderNumberView = (TextView) rootView.findViewById(R.id.orderNumberView);
        remarkContainer = rootView.findViewById(R.id.remarkContainer);
        remarkView = (TextView) rootView.findViewById(R.id.remarkView);
        refundRemarkContainer = rootView.findViewById(R.id.refundRemarkContainer);
        refundRemarkView = (TextView) rootView.findViewById(R.id.refundRemarkView);
        sendFeeView = (TextView) rootView.findViewById(R.id.sendFeeView);
        sendFeeContainer = (RelativeLayout) rootView.findViewById(R.id.sendFeeContainer);

        orderDetailBtnContainer = rootView.findViewById(R.id.orderDetailBtnContainer);
        orderDetailTwoGreenBtn = (Button) rootView.findViewById(R.id.orderDetailTwoGreenBtn);
        // All three buttons first route to this fragment's onClick; fillViews may later replace
        // the listener on two of them.
        orderDetailTwoGreenBtn.setOnClickListener(this);
        orderDetailTwoRedBtn = (Button) rootView.findViewById(R.id.orderDetailTwoRedBtn);
        orderDetailTwoRedBtn.setOnClickListener(this);
        orderDetailOneRedBtn = (Button) rootView.findViewById(R.id.orderDetailOneRedBtn);
        orderDetailOneRedBtn.setOnClickListener(this);

        // All buttons start hidden so that only the status switch in fillViews decides which ones
        // appear.
        orderDetailTwoGreenBtn.setVisibility(View.GONE);
        orderDetailTwoRedBtn.setVisibility(View.GONE);
        orderDetailOneRedBtn.setVisibility(View.GONE);

        fillViews();
    }

    private void fillViews(){
        // The shop-name row is always clickable, but onClick acts only when the order has a user.
        shopNameContainer.setOnClickListener(this);
        // A missing user leaves the name empty instead of failing.
        shopNameView.setText(order.getUser() != null?order.getUser().getNickname():"");

        // The box-fee, discount and send-fee rows each appear only for amounts above 0; a zero or
        // negative amount hides the row.
        if(order.getMealFee() > 0) {
            boxFeeContainer.setVisibility(View.VISIBLE);
            boxFeeView.setText(AppPreferences.interceptDecimal(order.getMealFee()));
        }else {
            boxFeeContainer.setVisibility(View.GONE);
        }

        if(order.getCouponPrice() > 0) {
            discountContainer.setVisibility(View.VISIBLE);
            discountView.setText(AppPreferences.interceptDecimal(order.getCouponPrice()));
        }else {
            discountContainer.setVisibility(View.GONE);
        }

        if(order.getSendFee() > 0){
            sendFeeContainer.setVisibility(View.VISIBLE);
            sendFeeView.setText(AppPreferences.interceptDecimal(order.getSendFee()));
        }else {
            sendFeeContainer.setVisibility(View.GONE);
        }

        // The total and paid amounts are always shown. The discount also fills this second view
        // even when the discount row above is hidden.
        orderTotalPriceView.setText(AppPreferences.interceptDecimal(order.getOrderPrice()));
        discountPriceView.setText(AppPreferences.interceptDecimal(order.getCouponPrice()));
        realityTotalPriceView.setText(AppPreferences.interceptDecimal(order.getPaymentPrice()));
        receivePersonNameView.setText(order.getReceivingName());
        phoneView.setText(order.getReceivingPhone());
        // Hidden first, then shown only for orders whose own kind is 1. Address and house number
        // are joined with no separator, so "Road A" and "12" read "Road A12".
        addressContainer.setVisibility(View.GONE);
        if(order.getOrderType() == 1) {
            addressContainer.setVisibility(View.VISIBLE);
            addressView.setText(order.getReceivingAddress() + order.getHouseNumber());
        }

        // A failure inside this block is logged and skips the time rows after it, while the rest
        // of fillViews still runs.
        try {
            SimpleDateFormat orderTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // A charge time of exactly 0 hides the payment-time row; any other value is formatted
            // as epoch milliseconds in the device's default time zone.
            if((long) 0 != order.getChargeTime()){
                orderPaymentTimeContainer.setVisibility(View.VISIBLE);
                orderPaymentTimeView.setText(orderTimeFormat.format(new java.sql.Date(order.getChargeTime())));
            }else {
                orderPaymentTimeContainer.setVisibility(View.GONE);
            }
            // The label changes only for order kind 2; for other kinds the layout's own text
            // stays.
            if(order.getOrderType() == 2) {
                orderHopeTimeLeftView.setText(R.string.order_detail_hope_time_left);
            }
            // Always shown, so a make time of 0 shows the epoch moment in the local time zone.
            orderHopeTimeView.setText(orderTimeFormat.format(new java.sql.Date(order.getMakeTime())));

            if(order.getSuccessTime() != 0){
                orderReceivingTimeContainer.setVisibility(View.VISIBLE);
                orderReceivingTimeView.setText(orderTimeFormat.format(new java.sql.Date(order.getSuccessTime())));
            }else {
                orderReceivingTimeContainer.setVisibility(View.GONE);
            }
        }catch (Exception e){
            LogUtils.e(logTag2, e);
        }

        // Pay-type codes 1 to 6 each get a fixed label, and any other code hides the payment-mode
        // row.
        switch (order.getPayType()){
            case 1:
                paymentModeContainer.setVisibility(View.VISIBLE);
                paymentModeView.setText("支付宝付款");
                break;
            case 2:
                paymentModeContainer.setVisibility(View.VISIBLE);
                paymentModeView.setText("微信付款");
                break;
            case 3:
                paymentModeContainer.setVisibility(View.VISIBLE);
                paymentModeView.setText("分润支付");
                break;
            case 4:
                paymentModeContainer.setVisibility(View.VISIBLE);
                paymentModeView.setText("返现支付");
                break;
            case 5:
                paymentModeContainer.setVisibility(View.VISIBLE);
                paymentModeView.setText("退款消费");
                break;
            case 6:
                paymentModeContainer.setVisibility(View.VISIBLE);
                paymentModeView.setText("银联支付");
                break;
            default:
                paymentModeContainer.setVisibility(View.GONE);
                break;
        }
        // Joining with an empty string turns the numeric id into text.
        orderNumberView.setText("" + order.getDmId());
        // Empty or null notes hide their rows, so only real remark and refund-remark text is
        // shown.
        if(!TextUtils.isEmpty(order.getNote())) {
            remarkContainer.setVisibility(View.VISIBLE);
            remarkView.setText(order.getNote());
        }else {
            remarkContainer.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(order.getRefundNote())) {
            refundRemarkContainer.setVisibility(View.VISIBLE);
            refundRemarkView.setText(order.getRefundNote());
        }else {
            refundRemarkContainer.setVisibility(View.GONE);
        }
        // Buttons per status: 1 shows two buttons, 4 shows two other labels, and 5 shows the
        // single red button, each only when orderType is 2. Status 7 shows the two answer buttons
        // only when orderType is 1. Other statuses leave every button hidden.
        switch (order.getOrderStatus()){
            case 1:
                if(orderType == 2){
                    orderDetailBtnContainer.setVisibility(View.VISIBLE);
                    orderDetailTwoGreenBtn.setVisibility(View.VISIBLE);
                    orderDetailTwoGreenBtn.setText("去付款");
                    orderDetailTwoRedBtn.setVisibility(View.VISIBLE);
                    orderDetailTwoRedBtn.setText("取消");
                    orderDetailOneRedBtn.setVisibility(View.GONE);
                }
                break;
            case 4:
                if(orderType == 2){
                    orderDetailBtnContainer.setVisibility(View.VISIBLE);
                    orderDetailTwoGreenBtn.setVisibility(View.VISIBLE);
                    orderDetailTwoGreenBtn.setText("确认消费");
                    orderDetailTwoRedBtn.setVisibility(View.VISIBLE);
                    orderDetailTwoRedBtn.setText("申请退款");
                    orderDetailOneRedBtn.setVisibility(View.GONE);
                }
                break;
            case 5:
                if(orderType == 2){
                    orderDetailBtnContainer.setVisibility(View.VISIBLE);
                    orderDetailTwoGreenBtn.setVisibility(View.GONE);
                    orderDetailTwoRedBtn.setVisibility(View.GONE);
                    orderDetailOneRedBtn.setVisibility(View.VISIBLE);
                    orderDetailOneRedBtn.setText("取消订单");
                }
                break;
            case 7:
                if(orderType == 1){
                    orderDetailBtnContainer.setVisibility(View.VISIBLE);
                    orderDetailTwoGreenBtn.setVisibility(View.VISIBLE);
                    orderDetailTwoGreenBtn.setText("同意");
                    orderDetailTwoRedBtn.setVisibility(View.VISIBLE);
                    orderDetailTwoRedBtn.setText("拒绝");
                    // Installing a new listener replaces this fragment's own, so clicks on these
                    // two buttons go to clickListener and never reach onClick.
                    OrderDetailResponseListener responseListener = new OrderDetailResponseListener(this);
                    OrderDetailButtonClickListener clickListener = new OrderDetailButtonClickListener(this, responseListener);
                    orderDetailTwoGreenBtn.setOnClickListener(clickListener);
                    orderDetailTwoRedBtn.setOnClickListener(clickListener);
                }
                // Runs for status 7 whatever the orderType, keeping the single button hidden.
                orderDetailOneRedBtn.setVisibility(View.GONE);
                break;
            default:break;
        }
    }

    // Sends the answer to a refund request; both answer buttons stay disabled meanwhile.
    final void agreeRefund2(String isAgree, String refuseReason, ApiManager.ResponseCallback callback){
        // Loading shows and both buttons are disabled before the request is sent, so the answer
        // cannot be submitted twice while it is pending.
        showDefaultLoading();
        orderDetailTwoRedBtn.setEnabled(false);
        orderDetailTwoGreenBtn.setEnabled(false);
        // The server call takes the id, then refuseReason, then isAgree, an order different from
        // this method's parameters. The request is tagged with this class's simple name.
        ApiManager.getHttpUtils().agreeRefund(FragmentOrderDetail.class.getSimpleName(), ""+order.getDmId(), refuseReason, isAgree, callback);
    }

    /**
     * Dispatch is by view id, then by order status and orderType, matching the pairs under which
     * fillViews showed each button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.orderDetailTwoGreenBtn:
                switch (order.getOrderStatus()) {
                    // At status 4 the green button asks to confirm receipt, and the red button
                    // below asks for a refund reason.
                    case 4:
                        if(orderType == 2) {
                            showConfirmReceiptDialog();
                        }
                        break;
                    case 7:
                        if(orderType == 1) {
                        }
                        break;
                    default:break;
                }
                break;
            case R.id.orderDetailTwoRedBtn:
                switch (order.getOrderStatus()) {
                    case 1:
                        // The red button at status 1 and the single button at status 5 both lead
                        // to the same cancel dialog.
                        if(orderType == 2) {
                            showCancelOrderDialog();
                        }
                        break;
                    case 4:
                        if(orderType == 2) {
                            showRefundReasonDialog();
                        }
                        break;
                    case 7:
                        if(orderType == 1) {
                        }
                        break;
                    default:break;
                }
                break;
            case R.id.orderDetailOneRedBtn:
                switch (order.getOrderStatus()) {
                    case 5:
                        if(orderType == 2) {
                            showCancelOrderDialog();
                        }
                        break;
                    default:break;
                }
                break;
            case R.id.toolbarNavigation:
                // Returns to the previous fragment when there is one; otherwise the base class
                // handles navigation.
                if(previousFragment != null ){
                    showFragment(previousFragment, true);
                }else{
                    super.onClick(v);
                }
                break;
            case R.id.shopNameContainer:
                if(order.getUser() != null) {
                    // The user id is passed through a static field on FragmentPersonAccountDetail,
                    // which is set before the activity starts.
                    FragmentPersonAccountDetail.userId = order.getUser().getDmId();
                    hostActivity.startActivity(Constants.FRAGMENT_IDS.PERSON_ACCOUNT_DETAIL, ActivityContacts.class);
                }
                break;
            default:break;
        }
    }

    private void showRefundReasonDialog(){
        // Kept in inputDialog so onNetworkResponse can dismiss it once the server answers.
        inputDialog = new InputDialog(hostActivity, getString(R.string.alert_input_apply_refund_reason), new RefundSubmitListener(
                this));
        inputDialog.show();
    }

    /**
     * confirmDialog is shared by the confirm and cancel dialogs. Only the one opened last can be
     * dismissed by onNetworkResponse.
     */
    private void showConfirmReceiptDialog(){
        confirmDialog = new ConfirmDialog(hostActivity, "确定收到货了吗?",
                new ConfirmOrderListener(this), new ConfirmDialogDismissListener(this));
        confirmDialog.setPositiveButtonText("确定");
        confirmDialog.setNegativeButtonText("取消");
        confirmDialog.setButtonTextColor(R.color.red_text_color);
        confirmDialog.show();
    }

    private void showCancelOrderDialog(){
        // Overwrites confirmDialog, the same field the receipt dialog uses.
        confirmDialog = new ConfirmDialog(hostActivity, "是否确定取消此单",
                new CancelUnpaidOrderListener(this), new CancelDialogDismissListener(this));
        confirmDialog.setPositiveButtonText("确定");
        confirmDialog.setNegativeButtonText("取消");
        confirmDialog.setButtonTextColor(R.color.red_text_color);
        confirmDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A hidden detail page does not take over the toolbar title or the activity's back and
        // touch listeners.
        if(isHidden()){
            return;
        }
        setToolbar();
    }

    @Override
    public void setToolbar() {
        if(toolbarConfig != null) {
            toolbarConfig.menuEnabled = false;
            toolbarConfig.title = "订单详情";
            // Orders with status 1 get a different title; every other status keeps the generic
            // detail title.
            if(order != null && order.getOrderStatus() == 1){
                toolbarConfig.title = "未付款详情";
            }

        }

        super.setToolbar();

        LogUtils.d(logTag2, "activityBase:" + hostActivity);
        // Hooks are installed only when both the back listener and the host activity exist.
        if (backListener != null && hostActivity != null) {
            hostActivity.navigationView.setOnClickListener(backListener);
            hostActivity.setOnBackPressedListener(backListener);
            hostActivity.setOnActivityDispatchTouchEventListener(backListener);
        }
    }

    @Override
    public void onNetworkResponse(int requestCode, NetworkResult result) {
        super.onNetworkResponse(requestCode, result);
        // When detached, it returns before showing toasts or dismissing any dialog.
        if(hostActivity == null){
            return;
        }

        int resultCode = result.getCode();
        // A result code of 0 is success: requests 1012, 1013 and 1014 each show their success
        // message.
        if(resultCode == 0){
            switch (requestCode){
                case 1012:
                    ToastManager.getInstance().makeToast(hostActivity, R.string.cancel_un_pay_order_success);
                    // Going back after success only happens when a back listener is set, which
                    // setToolbar registered as the activity's back-press listener.
                    if(backListener != null){
                        hostActivity.onBackPressed();
                    }
                    break;
                case 1013:
                    ToastManager.getInstance().makeToast(hostActivity, R.string.confirm_order_success);
                    if(backListener != null){
                        hostActivity.onBackPressed();
                    }
                    break;
                case 1014:
                    ToastManager.getInstance().makeToast(hostActivity, R.string.apply_refund_success);
                    if(backListener != null){
                        hostActivity.onBackPressed();
                    }
                    break;
                default:break;
            }
        }else {
            switch (requestCode){
                case 1001:
                    dismissLoadingDialog();
                    switch (resultCode){
                        // Code 136 opens the seller's account detail. Code 137 opens the shop only
                        // when the logged-in user is the order's seller, and otherwise does
                        // nothing.
                        case 136:
                            FragmentSellerAccountDetail.userId = order.getSeller().getDmId();
                            hostActivity.startActivity(Constants.FRAGMENT_IDS.SELLER_ACCOUNT_DETAIL, ActivityDaDongmen.class);
                            break;
                        case 137:
                            if(getLoginUser() != null && getLoginUser().getUser().getDmId() == order.getSeller().getDmId()) {
                                Intent intent2 = new Intent(hostActivity, ActivityShop.class);
                                startActivity(intent2);
                            }
                            break;
                        default:
                            ToastManager.getInstance().makeToast(hostActivity, R.string.get_main_page_user_data_fail);
                            break;
                    }
                    break;
                case 1012:
                    ToastManager.getInstance().makeToast(hostActivity, R.string.cancel_un_pay_order_fail);
                    break;
                case 1013:
                    ToastManager.getInstance().makeToast(hostActivity, R.string.confirm_order_fail);
                    break;
                case 1014:
                    ToastManager.getInstance().makeToast(hostActivity, R.string.apply_refund_fail);
                    break;
                default:
                    // Unknown request codes look up their message in Constants.errorMessages by
                    // the result code.
                    ToastManager.getInstance().makeToast(hostActivity, Constants.errorMessages.get(result.getCode()));
                    break;
            }
        }

        // Runs after every response while attached, success or failure, so the loading indicator
        // and whichever dialogs were created last get closed.
        dismissLoadingDialog();
        if(confirmDialog != null){
            confirmDialog.dismiss();
        }
        if(inputDialog != null){
            inputDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropped here so the destroyed fragment no longer holds the order list's listener.
        backListener = null;
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {
        TextView goodNameView;
        TextView goodCountView;
        TextView goodTotalPriceView;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            goodNameView = (TextView) itemView.findViewById(R.id.goodNameView);
            goodCountView = (TextView) itemView.findViewById(R.id.goodCountView);
            goodTotalPriceView = (TextView) itemView.findViewById(R.id.goodTotalPriceView);
        }
    }


    /**
     * Feeds the list from order.getOrderGoods, with one row per item.
     */
    class GoodsAdapter extends RecyclerView.Adapter{

        private List<OrderGoods> goodsList;

        public GoodsAdapter(List<OrderGoods> goodsList){
            this.goodsList = goodsList;
            // A null goods list becomes an empty one, so getItemCount returns 0 instead of
            // failing.
            if(this.goodsList == null){
                this.goodsList = new ArrayList<>();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_person_order_detail_good_list_item, parent, false);
            return new GoodsViewHolder(itemView);
        }

        @Override
        public int getItemViewType(int position) {
            // Returns the default, so every row uses the single layout inflated in
            // onCreateViewHolder.
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Positions beyond the list are left unbound instead of failing.
            if(position < goodsList.size()){
                GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
                OrderGoods good = goodsList.get(position);
                goodsViewHolder.goodNameView.setText(good.getGoodsName());
                // A count of 3 shows as "x3". The total price is formatted by interceptDecimal and
                // prefixed with the yuan sign.
                goodsViewHolder.goodCountView.setText("x" + good.getGoodsNum());
                goodsViewHolder.goodTotalPriceView.setText("￥" + AppPreferences.interceptDecimal(good.getGoodsTotalPrice()));
            }
        }

        @Override
        public int getItemCount() {
            return goodsList.size();
        }
    }
}
