/*
 * On the positive button, closes the dialog and hands the stored object key and file path to the
 * auth fragment's uploader with the bucket name; any other button is ignored by this listener.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;

class AuthUploadDialogListener implements DialogInterface.OnClickListener {
    final FragmentSellerAuth auth;
    /**
     * The destination key for the upload.
     */
    final String objectKey;
    /**
     * The path of the local file that is sent.
     */
    final String filePath;

    AuthUploadDialogListener(FragmentSellerAuth fragment, String objectKey, String filePath) {
        auth = fragment;
        this.objectKey = objectKey;
        this.filePath = filePath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            dialog.dismiss();
            auth.uploader.upload(objectKey, filePath, "your-oss-bucket");
        }
    }
}
