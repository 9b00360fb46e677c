/*
 * Confirm handler for stopping an avatar upload. The positive button cancels the uploader's work
 * and then notifies the fragment; the dialog is dismissed for every button.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;

//设置上传的取消
class SellerUploadCancelListener implements DialogInterface.OnClickListener {
    final FragmentSellerAccountInfo fragment;

    SellerUploadCancelListener(FragmentSellerAccountInfo info) {
        fragment = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // The cancel call comes before onUploadCanceled, so the fragment reacts after it
                // has been made.
                fragment.imageUploader.cancelUploading();
                fragment.onUploadCanceled();
                break;
            default:
        }
        dialog.dismiss();
    }
}
