/*
 * Hosts an embedded barcode view for scanning QR codes. The view is sized to a square as wide as
 * the screen, and its status view is hidden. A CaptureManager is built around the view and set up
 * from the intent and any saved state. From then on, the activity forwards resume, pause, destroy
 * and state saving to it. Decoding is continuous, so results arrive through the BarcodeCallback
 * methods for each scan.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.privolin.pplive.Application;
import com.privolin.pplive.R;
import com.privolin.pplive.ui.customeview.qrcode_embedded.CaptureManager;
import com.privolin.pplive.ui.customeview.qrcode_embedded.MyCompoundBarcodeView;

import java.util.List;

public class ActivityQRScanner extends ActivityBase implements BarcodeCallback {

    private CaptureManager captureManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_activity_qrscanner);
        MyCompoundBarcodeView myCompoundBarcodeView = (MyCompoundBarcodeView)findViewById(R.id.barcodeView);
        //设置二维码尺寸 与屏幕宽度保持一致
        int screenWidth = Application.instance.getScreentSize().getWidth();
        // The new RelativeLayout params replace the layout's size for the view. On a 1080px-wide
        // screen, for example, it becomes 1080 by 1080.
        myCompoundBarcodeView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth));

        //隐藏扫描状态视图
        myCompoundBarcodeView.getStatusView().setVisibility(View.GONE);

        captureManager = new CaptureManager(this, myCompoundBarcodeView);
        // Passing savedInstanceState lets the manager restore what it saved in
        // onSaveInstanceState.
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        // decodeContinuous keeps scanning and calls barcodeResult for every code found, not just
        // the first.
        myCompoundBarcodeView.decodeContinuous(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null checks guard against lifecycle calls that arrive before onCreate has built the
        // manager.
        if(captureManager != null) captureManager.onResume();
        setToolbarMiddleTitle("二维码好友");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(captureManager != null) captureManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(captureManager != null) captureManager.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        if(captureManager != null) captureManager.onSaveInstanceState(outState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(captureManager != null) captureManager.onSaveInstanceState(outState);
    }

    @Override
    public void barcodeResult(BarcodeResult result) {

    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {

    }
}
