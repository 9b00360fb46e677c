/*
 * Handles the reply to a signature update, and the loading dialog is hidden in both cases. Code 0
 * with a non-empty signature stores it on the shared login user, saves that user and shows it in
 * the description text. Any other code toasts the message mapped to the code.
 */
package com.privolin.pplive.ui;

import android.widget.Toast;

import com.privolin.pplive.Constants;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;

class SignatureResponseListener implements ApiManager.ResponseCallback {
    final SignatureDialogListener parent;
    final String signature;

    SignatureResponseListener(SignatureDialogListener listener, String signature) {
        parent = listener;
        this.signature = signature;
    }

    @Override
    public void onNetworkResponse(int requestId, NetworkResult result) {
        int code = result.getCode();
        if (code == 0) {
            parent.fragment.dismissLoadingDialog();
            // An empty signature accepted by the server leaves the local user and the text view
            // unchanged.
            if (!StringUtils.isEmpty(signature)) {
                FragmentBase.currentLoginUser.getUser().setSignat(signature);
                // Saved after the in-memory update, so the stored user carries the new signature.
                FragmentBase.saveLoginUser();
                parent.fragment.sellerDescText.setText(signature);
            }
        } else {
            parent.fragment.dismissLoadingDialog();
            ToastManager.getInstance().makeText(parent.fragment.hostActivity, Constants.errorMessages.get(code), Toast.LENGTH_LONG);
        }
    }
}
