/*
 * Response callback for refund actions on the order detail screen. It re-enables both buttons and
 * hides the loading dialog. On code 0 it posts the order on the default EventBus and leaves the
 * screen; any other code shows the matching text from Constants.errorMessages.
 */
package com.privolin.pplive.ui;

import com.privolin.pplive.Constants;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.util.ToastManager;

import de.greenrobot.event.EventBus;

class OrderDetailResponseListener implements ApiManager.ResponseCallback {
    
    final FragmentOrderDetail fragment;
    
    OrderDetailResponseListener(FragmentOrderDetail fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onNetworkResponse(int requestId, NetworkResult result) {
        // Responses that arrive after the fragment is detached are ignored, so no views are
        // touched.
        if (!fragment.isDetached()) {
            fragment.order.getUser();
            fragment.orderDetailTwoRedBtn.setEnabled(true);
            fragment.orderDetailTwoGreenBtn.setEnabled(true);
            fragment.dismissLoadingDialog();
            
            int code = result.getCode();
            
            if (code == 0) {
                EventBus.getDefault().post(fragment.order);
                
                if (fragment.hostActivity != null) {
                    fragment.hostActivity.onBackPressed();
                }
            } else {
                ToastManager.getInstance().makeToast(fragment.hostActivity, Constants.errorMessages.get(code));
            }
        }
    }
}
