package com.privolin.pplive.ui;

import android.content.DialogInterface;

/**
 * Confirming stops the image upload and leaves the screen; the negative button only closes the
 * prompt.
 */
class UploadCancelDialogListener implements DialogInterface.OnClickListener {

    final ActivityPostPhotoAndText activity;

    UploadCancelDialogListener(ActivityPostPhotoAndText activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            if (activity.imageUploader != null) {
                activity.imageUploader.cancelUploading();
            }
            activity.publishing = false;
            activity.finish();
        }
    }
}
