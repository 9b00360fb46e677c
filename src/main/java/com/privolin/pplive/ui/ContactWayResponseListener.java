/*
 * Applies the result of a contact-number update. On code 0 it puts the number on the shared login
 * user, saves that user and shows the number in the phone row. Any other code hides the loading
 * dialog and toasts the message mapped to the result code.
 */
package com.privolin.pplive.ui;

import android.widget.Toast;

import com.privolin.pplive.Constants;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;

class ContactWayResponseListener implements ApiManager.ResponseCallback {
    final ContactWayDialogListener parent;
    final String contactWay;

    ContactWayResponseListener(ContactWayDialogListener listener, String contactWay) {
        parent = listener;
        this.contactWay = contactWay;
    }

    @Override
    public void onNetworkResponse(int requestId, NetworkResult result) {
        int code = result.getCode();
        if (code == 0) {
            if (!StringUtils.isEmpty(contactWay)) {
                parent.fragment.dismissLoadingDialog();
                // The in-memory user is updated first, so saveLoginUser is called on the new
                // value.
                FragmentBase.currentLoginUser.getUser().setContactWay(contactWay);
                FragmentBase.saveLoginUser();
            }
            // The row is set even when the number is empty, unlike the user record above.
            parent.fragment.phoneItem.setSettingItemCount(contactWay);
        } else {
            parent.fragment.dismissLoadingDialog();
            // The toast text comes from the error map, keyed by the returned code.
            ToastManager.getInstance().makeText(parent.fragment.hostActivity, Constants.errorMessages.get(code), Toast.LENGTH_LONG);
        }
    }
}
