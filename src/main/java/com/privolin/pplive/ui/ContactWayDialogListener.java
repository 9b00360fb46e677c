/*
 * Handles the contact-number dialog. On confirm it checks the typed text as a phone number and, if
 * it passes, sends the update with ContactWayResponseListener as the callback. A failed check
 * hides the loading dialog and shows a tip instead; other buttons just close the dialog.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;

import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;
import com.privolin.pplive.wigdet.InputDialog2;

//修改联系方式
class ContactWayDialogListener implements DialogInterface.OnClickListener {
    final FragmentSellerAccountInfo fragment;

    ContactWayDialogListener(FragmentSellerAccountInfo info) {
        fragment = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            dialog.dismiss();
            // Loading appears before the check, so the invalid-input branch must dismiss it before
            // returning.
            fragment.showDefaultLoading();
            //取得输入框中的文字
            final String contactWay = ((InputDialog2) dialog).getInputUserInfo();
            //验证用户输入的电话号码是否正确
            if (!StringUtils.isValidatePhoneNumber(contactWay)) {
                fragment.dismissLoadingDialog();
                ToastManager.getInstance().makeToast(fragment.getContext(),
                        fragment.getString(R.string.please_input_correct_phone));
                return;
            }
            //修改商家的联系方式
            ApiManager.getHttpUtils().updateContactWay(1, contactWay, 1002,
                    new ContactWayResponseListener(this, contactWay));
        } else {
            dialog.dismiss();
        }
    }
}
