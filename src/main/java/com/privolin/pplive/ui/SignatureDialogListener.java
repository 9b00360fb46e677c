/*
 * Handles the signature dialog. On confirm it reads the typed text and rejects only null, with a
 * tip; otherwise it sends the new signature, and SignatureResponseListener handles the reply.
 * Other buttons only close the dialog.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.util.ToastManager;
import com.privolin.pplive.wigdet.InputDialog2;

//修改签名按钮
class SignatureDialogListener implements DialogInterface.OnClickListener {
    final FragmentSellerAccountInfo fragment;

    SignatureDialogListener(FragmentSellerAccountInfo info) {
        fragment = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            dialog.dismiss();
            // Loading is shown before the check, so the rejection branch hides it again.
            fragment.showDefaultLoading();
            //获得文本框的内容
            final String signature = ((InputDialog2) dialog).getInputUserInfo();
            // An empty string passes this check and is sent; the response listener then skips
            // updating the user.
            if (signature == null) {
                fragment.dismissLoadingDialog();
                ToastManager.getInstance().makeText(fragment.getContext(), R.string.signNatureTip, Toast.LENGTH_LONG);
                return;
            }
            // The signature is handed to the response listener so it can be stored after the
            // server accepts it.
            ApiManager.getHttpUtils().updateSignature(1, signature, 1001, new SignatureResponseListener(this, signature));
        } else {
            dialog.dismiss();
        }
    }
}
