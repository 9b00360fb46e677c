/*
 * Click handler shared by the buttons of one row in the seller order list. The clicked view's id
 * picks the action: chat with the customer, dial the shown phone number, confirm cancelling the
 * order, or take it. Cancelling goes through a confirmation dialog handled by
 * CancelOrderDialogListener, which reads this listener's fields. Taking the order is sent
 * directly. Both requests report back to the fragment.
 */
package com.privolin.pplive.ui;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.model.Order;
import com.privolin.pplive.model.User;
import com.privolin.pplive.util.ImManager;
import com.privolin.pplive.util.StringUtils;

/**
 * 订单按钮点击事件
 */
class OrderButtonClickListener implements View.OnClickListener {

    /**
     * 主体{@code FragmentSellerOrderBeingDealed}
     */
    final FragmentSellerOrderBeingDealed fragment;
    /**
     * 当前item视图持有者对象
     */
    final FragmentSellerOrderBeingDealed.DealedOrderHolder viewHolder;
    /**
     * 订单对象
     */
    final Order order;

    /**
     * 构造函数
     */
    OrderButtonClickListener(FragmentSellerOrderBeingDealed fragment, FragmentSellerOrderBeingDealed.DealedOrderHolder viewHolder,
                             Order order) {
        this.fragment = fragment;
        this.viewHolder = viewHolder;
        this.order = order;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customNameView: // 发起私聊
                User customUser = order.getUser();
                // Skipped when the order has no user or the user's id is 0; the id is passed on as
                // a string.
                if (null != customUser && 0 != customUser.getDmId())
                    ImManager.getRongCloudUtils().startPrivateChat(fragment.hostActivity, "" + customUser.getDmId());
                break;
            case R.id.phoneView: // 拨打电话
                String phoneNum = viewHolder.phoneView.getText().toString();
                // Empty text does nothing. ACTION_DIAL only opens the dialer with the number
                // filled in, so no call is placed until the user places it.
                if (!StringUtils.isEmpty(phoneNum)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    fragment.startActivity(intent);
                }
                break;
            case R.id.cancelOrderView: // 取消订单
                // One listener serves both buttons and tells them apart by the which argument.
                CancelOrderDialogListener dialogListener = new CancelOrderDialogListener(this);
                AlertDialog dialog = new AlertDialog.Builder(fragment.hostActivity)
                        .setTitle(R.string.tips)
                        .setMessage("确定要取消此订单？")
                        .setPositiveButton(R.string.sure, dialogListener)
                        .setNegativeButton(R.string.cancel, dialogListener)
                        .create();
                dialog.show();
                break;
            case R.id.takeOrderView: // 抢单
                User sellerUser = order.getUser();
                // Uses the same guard and button disabling as the cancel path, so a pending take
                // request cannot be repeated from this row.
                if (null != sellerUser && 0 != sellerUser.getDmId()) {
                    viewHolder.takeOrderView.setEnabled(false);
                    viewHolder.cancelOrderView.setEnabled(false);
                    fragment.showDefaultLoading();

                    fragment.lastLoadTime = sellerUser.getDmId();
                    ApiManager.getHttpUtils().takeOrder(FragmentSellerOrderBeingDealed.class.getSimpleName(), order.getDmId(), fragment);
                }
                break;
        }
    }
}
