/*
 * Handles the reply to a nickname update, and the loading dialog is hidden either way. Code 0
 * shows the nickname in the name row and caches it under the "store_name" key; any other code
 * toasts the message mapped to that code.
 */
package com.privolin.pplive.ui;

import android.widget.Toast;

import com.privolin.pplive.Constants;
import com.privolin.pplive.cache.CacheManager2;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.util.ToastManager;

class NicknameResponseListener implements ApiManager.ResponseCallback {
    final NicknameDialogListener parent;
    final String nickname;

    NicknameResponseListener(NicknameDialogListener listener, String nickname) {
        parent = listener;
        this.nickname = nickname;
    }

    @Override
    public void onNetworkResponse(int requestId, NetworkResult result) {
        int code = result.getCode();
        if (code == 0) {
            parent.fragment.dismissLoadingDialog();
            parent.fragment.nameItem.setSettingItemCount(nickname);
            // Cached after the row update, so later reads of this key return the new name.
            CacheManager2.sharedInstance().put("store_name", nickname);
        } else {
            parent.fragment.dismissLoadingDialog();
            ToastManager.getInstance().makeText(parent.fragment.hostActivity, Constants.errorMessages.get(code), Toast.LENGTH_LONG);
        }
    }
}
