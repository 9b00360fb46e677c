package com.privolin.pplive.ui.customeview.qrcode_embedded;

import android.app.Activity;

/**
 * zxing-android-embedded's capture lifecycle manager (camera, permission, beep, orientation) bound to
 * the project's barcode view.
 */
public class CaptureManager extends com.journeyapps.barcodescanner.CaptureManager {

    public CaptureManager(Activity activity, MyCompoundBarcodeView barcodeView) {
        super(activity, barcodeView);
    }
}
