/*
 * Verifies a coupon code that is either typed in or read by an embedded barcode scanner.
 * onActivityCreated sizes the scanner as a square of the screen width, starts continuous decoding
 * and posts a message that reveals the form after 400 ms. A decoded code is written into the
 * input, which runs afterTextChanged, and verification is then triggered through onClick. Typing
 * likewise fades the scanner and enables the verify and clear buttons, while clearing the text
 * restores them. CaptureManager follows the fragment's resume, pause, destroy and save-state
 * calls; a successful verification finishes the host activity, and a failure re-enables verify and
 * shows the mapped error.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.privolin.pplive.Application;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.ui.customeview.qrcode_embedded.MyCompoundBarcodeView;
import com.privolin.pplive.ui.customeview.qrcode_embedded.CaptureManager;
import com.privolin.pplive.util.AnimationUtils2;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;

import java.util.List;

/**
 * 优惠券验证
 */
public class FragmentVerifyCoupon extends FragmentBase implements TextWatcher, BarcodeCallback {

  private final int operationType = 1;
  private View containerView;
  private View inputParent;
  private EditText couponInput;
  private View verifyButton;
  private View cancelButton;
  MyCompoundBarcodeView barcodeView;
  private int screenWidth;
  /**
   * True while the input holds text; barcodeResult ignores decodes while it is set, so only one
   * scan fills the field until it is cleared.
   */
  private boolean hasInput;

  private CaptureManager captureManager;

  /**
   * Created with this fragment as its callback, so the delayed message lands in handleMessage.
   */
  private Handler handler9;

  public FragmentVerifyCoupon() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_verify_coupon, container, false);
    return rootView;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    handler9 = new Handler(this);
    containerView = rootView.findViewById(R.id.viewContainer);
    // Kept invisible until handleMessage reveals it with an animation.
    containerView.setVisibility(View.INVISIBLE);
    barcodeView = (MyCompoundBarcodeView) rootView.findViewById(R.id.barcodeView);
    screenWidth = Application.instance.getScreentSize().getWidth();
    // Width and height both equal the screen width, giving a square preview.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenWidth);
    barcodeView.setLayoutParams(params);
    barcodeView.getStatusView().setVisibility(View.GONE);
    captureManager = new CaptureManager(hostActivity, barcodeView);
    captureManager.initializeFromIntent(hostActivity.getIntent(), savedInstanceState);
    // Each decode calls barcodeResult for as long as decoding continues.
    barcodeView.decodeContinuous(this);

    cancelButton = rootView.findViewById(R.id.cancelView);
    cancelButton.setOnClickListener(this);
    couponInput = (EditText) rootView.findViewById(R.id.couponInputView);
    inputParent = rootView.findViewById(R.id.couponInputViewParent);
    couponInput.addTextChangedListener(this);
    verifyButton = rootView.findViewById(R.id.verifyView);
    verifyButton.setOnClickListener(this);
    // Disabled until the input has text; afterTextChanged switches it on and off.
    verifyButton.setEnabled(false);
    handler9.sendEmptyMessageDelayed(0, 400);
  }

  /**
   * Handles the one message sent from onActivityCreated; the message's contents are not read.
   */
  @Override
  public boolean handleMessage(Message msg) {
    containerView.setVisibility(View.VISIBLE);
    AnimationUtils2.afterLoadingAnim(containerView);
    return true;
  }

  @Override
  public void onResume() {
    super.onResume();
    if (!this.isHidden() && toolbarConfig != null) {
      toolbarConfig.navigationVisible = true;
      toolbarConfig.middleTitleVisible = true;
      toolbarConfig.menuEnabled = false;
      toolbarConfig.title = getString(R.string.verifyCoupon);
      toolbarConfig.menuEnabled = false;
      toolbarConfig.rightMenuVisible = false;
      setToolbar();
      // The capture is resumed only while the scanner view is visible, whereas onPause always
      // pauses it.
      if (barcodeView.getVisibility() == View.VISIBLE) {
        captureManager.onResume();
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    captureManager.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    captureManager.onDestroy();
  }

  @Override
  public void onClick(View view) {
    super.onClick(view);
    switch (view.getId()) {
      case R.id.cancelView:
        couponInput.setText("");
        break;
      case R.id.verifyView:
        // Sends the current input text as the coupon code.
        showLoadingDialog2("优惠券验证中");
        ApiManager.getHttpUtils().userUseCoupon(couponInput.getText().toString(), operationType,
            this);
        break;
      default:
        break;
    }
  }

  @Override
  public void onNetworkResponse(int requestId, NetworkResult result) {
    super.onNetworkResponse(requestId, result);
    if (hostActivity == null)
      return;

    // The loading dialog is dismissed for any response, success or failure, once a host exists.
    dismissLoadingDialog();
    int code = result.getCode();
    if (code == 0) {
      ToastManager.getInstance().makeText(hostActivity, "优惠券验证成功", Toast.LENGTH_SHORT);
      if (hostActivity != null) {
        hostActivity.finish();
      }
    } else {
      verifyButton.setEnabled(true);
      ToastManager.getInstance().makeText(hostActivity, Constants.errorMessages.get(code),
          Toast.LENGTH_SHORT);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    captureManager.onSaveInstanceState(outState);
  }

  @Override
  public void barcodeResult(BarcodeResult result) {
    if (!hasInput) {
      ViewCompat.animate(barcodeView).alpha(0.5f).setDuration(500).setListener(
          new VerifyCouponFadeOutListener(this)).start();
      // Setting the text runs afterTextChanged, which sets hasInput and enables verify before
      // onClick sends the request.
      couponInput.setText(result.getText());
      onClick(verifyButton);
    }
  }

  @Override
  public void possibleResultPoints(List<ResultPoint> resultPoints) {

  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable s) {
    // Empty text restores the scanner at full opacity and hides the clear button; any text shows
    // the clear button and fades the scanner if it is still visible.
    if (StringUtils.isEmpty(s.toString())) {
      hasInput = false;
      barcodeView.setVisibility(View.VISIBLE);
      // Resets the opacity that earlier fade animations left at 0.5.
      ViewCompat.setAlpha(barcodeView, 1.0f);
      cancelButton.setVisibility(View.INVISIBLE);
      verifyButton.setEnabled(false);
    } else {
      cancelButton.setVisibility(View.VISIBLE);
      if (barcodeView.getVisibility() == View.VISIBLE) {
        ViewCompat.animate(barcodeView).alpha(0.5f).setDuration(500).setListener(
            new VerifyCouponHideListener(this)).start();
      }
      hasInput = true;
      verifyButton.setEnabled(true);

    }
  }

}
