/*
 * Confirmation dialog handler for cancelling a seller order. It serves both buttons of the dialog
 * built by OrderButtonClickListener and reads the order, the row holder and the fragment from that
 * parent listener.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;

import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.model.User;

/**
 * 取消订单dialog的监听事件
 */
class CancelOrderDialogListener implements DialogInterface.OnClickListener {

    /**
     * 主体对象{@code OrderButtonClickListener}
     */
    final OrderButtonClickListener parentListener;

    /**
     * 构造函数
     */
    CancelOrderDialogListener(OrderButtonClickListener parentListener) {
        this.parentListener = parentListener;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: // 确定取消订单
                User sellerUser = parentListener.order.getUser();
                // A request is sent only when the order has a user with a nonzero id; otherwise
                // confirming just closes the dialog.
                if (null != sellerUser && 0 != sellerUser.getDmId()) {
                    // Both order buttons are disabled before the request, so the order cannot be
                    // taken or cancelled again while this request is pending.
                    parentListener.viewHolder.takeOrderView.setEnabled(false);
                    parentListener.viewHolder.cancelOrderView.setEnabled(false);
                    parentListener.fragment.showDefaultLoading();

                    parentListener.fragment.lastLoadTime = sellerUser.getDmId();
                    // The fragment receives the response; the request tag is the fragment class's
                    // simple name.
                    ApiManager.getHttpUtils().cancelOrder(FragmentSellerOrderBeingDealed.class.getSimpleName(), parentListener.order.getDmId(),
                            parentListener.fragment);
                    break;
                }
                break;
        }
        // Reached for every button, so the dialog closes on confirm and on cancel alike.
        dialog.dismiss();
    }
}
