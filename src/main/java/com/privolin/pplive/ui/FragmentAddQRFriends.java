/*
 * Scans a QR code in a square camera view, takes the text after its last '=' as a user id, fetches
 * that user and opens a person or seller detail screen. CaptureManager is built in
 * onActivityCreated and then driven by the fragment's pause, resume, destroy and save-state
 * callbacks. decodeSingle hands one decoded result to barcodeResult, which starts the request; the
 * reply arrives in onNetworkResponse. That method passes the id to the detail fragment through a
 * static userId field, starts the activity, then dismisses the loading dialog and leaves this
 * screen.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.privolin.pplive.Application;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.User;
import com.privolin.pplive.ui.customeview.qrcode_embedded.CaptureManager;
import com.privolin.pplive.ui.customeview.qrcode_embedded.MyCompoundBarcodeView;
import com.privolin.pplive.util.ToastManager;

import java.util.List;

public class FragmentAddQRFriends extends FragmentBase implements BarcodeCallback {

    /**
     * Assigned only in onActivityCreated, while onPause, onResume, onDestroy and
     * onSaveInstanceState all call it, so those must not run before that point.
     */
    private CaptureManager captureController;
    private final int mode;

    public FragmentAddQRFriends(){
        mode = 1;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_qrfriends, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MyCompoundBarcodeView barcodeScannerView = (MyCompoundBarcodeView) rootView.findViewById(R.id.barcodeView);
        int width = Application.instance.getScreentSize().getWidth();
        // The screen width is used for both sides, giving a square view, e.g. 1080x1080 on a
        // 1080-pixel-wide screen.
        barcodeScannerView.setLayoutParams(new FrameLayout.LayoutParams(width,width));
        barcodeScannerView.getStatusView().setVisibility(View.GONE);
        captureController = new CaptureManager(hostActivity, barcodeScannerView);
        captureController.initializeFromIntent(hostActivity.getIntent(), savedInstanceState);
        // Registers this fragment for a single decode, so barcodeResult fires once per setup.
        barcodeScannerView.decodeSingle(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        captureController.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        captureController.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        captureController.onSaveInstanceState(outState);
    }

    @Override
    public void barcodeResult(BarcodeResult rawResult) {
        String url = rawResult.getText();
        // With no '=' in the text, lastIndexOf gives -1 and substring(0) keeps the whole string;
        // "a=b=42" yields "42".
        try {
            // keep only the part after the last '='
            url=url.substring(url.lastIndexOf("=")+1);
        }catch (Exception e) {
            e.printStackTrace();
        }
        // The extracted text is sent as the user id; the reply comes back to onNetworkResponse on
        // this fragment.
        ApiManager.getHttpUtils().getUserInfo(url,0,this);
    }

    @Override
    public void onNetworkResponse(int actionId, NetworkResult result) {
        super.onNetworkResponse(actionId,result);
        // Code 0 is success; any other code shows the message mapped to it in
        // Constants.errorMessages.
        switch (result.getCode()) {
            case 0:
                String string = result.getObjectString("user");
                User user = result.getObject(string,User.class);
                // This return skips dismissLoadingDialog and onBackPressed below, so the scanner
                // screen stays open.
                if(user == null || hostActivity ==null){
                    return;
                }
                // User type 1 opens the person detail screen; every other type opens the seller
                // detail screen, each receiving the id through its static userId.
                if(user.getUserType() == 1){
                    if(hostActivity != null){
                        FragmentPersonAccountDetail.userId = user.getDmId();
                        hostActivity.startActivity(Constants.FRAGMENT_IDS.PERSON_ACCOUNT_DETAIL, ActivityDaDongmen.class);
                    }
                }else{
                    if(hostActivity != null){
                        FragmentSellerAccountDetail.userId  =user.getDmId();
                        hostActivity.startActivity(Constants.FRAGMENT_IDS.SELLER_ACCOUNT_DETAIL, ActivityDaDongmen.class);
                    }
                }
                break;
            default:
                ToastManager.getInstance().makeText(hostActivity, Constants.errorMessages.get(result.getCode()),Toast.LENGTH_SHORT);
        }
        // Runs after both success and error, so each handled reply closes the scanner screen.
        dismissLoadingDialog();
        if(hostActivity != null){
            hostActivity.onBackPressed();
        }
    }

    /**
     * Candidate points are ignored, so nothing is drawn while scanning.
     */
    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
    }

    @Override
    public void onResume() {
        super.onResume();
        captureController.onResume();
        hostActivity.setToolbarMiddleTitle("扫一扫");
    }
}
