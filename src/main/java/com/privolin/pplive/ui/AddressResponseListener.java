/*
 * Receives the server reply to an address update and hides the loading dialog in both outcomes. On
 * code 0 it writes the submitted address into the fragment's address row; any other code shows the
 * message mapped to that code in Constants.errorMessages.
 */
package com.privolin.pplive.ui;

import android.widget.Toast;

import com.privolin.pplive.Constants;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;

class AddressResponseListener implements ApiManager.ResponseCallback {
    final AddressDialogListener parent;
    /**
     * The address as it was submitted, kept so the row can show it without reading the dialog
     * again.
     */
    final String address;

    AddressResponseListener(AddressDialogListener listener, String address) {
        parent = listener;
        this.address = address;
    }

    @Override
    public void onNetworkResponse(int requestId, NetworkResult result) {
        int code = result.getCode();
        if (code == 0) {
            parent.fragment.dismissLoadingDialog();
            // An empty address leaves the row text unchanged even though the server accepted it.
            if (!StringUtils.isEmpty(address)) {
                parent.fragment.addressDetailItem.setSettingItemCount(address);
            }
        } else {
            parent.fragment.dismissLoadingDialog();
            // The toast text is looked up by the numeric result code.
            ToastManager.getInstance().makeText(parent.fragment.hostActivity, Constants.errorMessages.get(code), Toast.LENGTH_LONG);
        }
    }
}
