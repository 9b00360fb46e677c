package com.privolin.pplive.ui.customeview.qrcode_embedded;

import android.content.Context;
import android.util.AttributeSet;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * The project's barcode scanner view: zxing-android-embedded's camera preview with viewfinder and
 * status text.
 */
public class MyCompoundBarcodeView extends DecoratedBarcodeView {

    public MyCompoundBarcodeView(Context context) {
        super(context);
    }

    public MyCompoundBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCompoundBarcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
