/*
 * Handles the buttons of the address input dialog on the seller account page. On confirm it reads
 * the text and stops with a tip if the text is null; otherwise it sends the address update, and
 * AddressResponseListener handles the reply. Any other button just closes the dialog.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.util.ToastManager;
import com.privolin.pplive.wigdet.InputDialog2;

//修改地址信息
class AddressDialogListener implements DialogInterface.OnClickListener {
    /**
     * The owning fragment; the response listener reaches it through this field.
     */
    final FragmentSellerAccountInfo fragment;

    AddressDialogListener(FragmentSellerAccountInfo info) {
        fragment = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            dialog.dismiss();
            // Loading is shown before the input is checked, so the early return below must dismiss
            // it again.
            fragment.showDefaultLoading();
            // The cast assumes this listener is only attached to an InputDialog2.
            final String address = ((InputDialog2) dialog).getInputUserInfo();
            // Only null is rejected here; an empty string is still sent to the server.
            if (address == null) {
                fragment.dismissLoadingDialog();
                ToastManager.getInstance().makeText(fragment.getContext(), fragment.getString(R.string.addressDetailTip), Toast.LENGTH_LONG);
                return;
            }
            //设置地址信息
            ApiManager.getHttpUtils().updateSellerMapLocationDetail(address, 1003, new AddressResponseListener(this, address));
        } else {
            dialog.dismiss();
        }
    }
}
