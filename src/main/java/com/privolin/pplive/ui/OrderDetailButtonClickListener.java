/*
 * Click handler for the two refund buttons on the order detail screen, chosen by view id. The red
 * button opens an input dialog whose RefundReasonListener reads this object's fragment and
 * callback. The green button calls agreeRefund2 at once with an empty reason and "0". Clicks from
 * any other view are ignored.
 */
package com.privolin.pplive.ui;

import android.view.View;

import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.wigdet.InputDialog;

class OrderDetailButtonClickListener implements View.OnClickListener {
    
    final ApiManager.ResponseCallback callback;
    final FragmentOrderDetail fragment;
    
    OrderDetailButtonClickListener(FragmentOrderDetail fragment, ApiManager.ResponseCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.orderDetailTwoRedBtn:
                InputDialog inputDialog = new InputDialog(fragment.hostActivity,
                                                          "请输入拒绝退款的理由", new RefundReasonListener(this));
                inputDialog.show();
                break;
            case R.id.orderDetailTwoGreenBtn:
                fragment.agreeRefund2("", "0", callback);
                break;
            default:
                break;
        }
    }
}
