/*
 * Runs the pay-password flow step that asks for a verification code sent to the stored phone
 * number. Tapping the get-code button starts a countdown that disables that button and posts
 * sendPayPwdCode. Only a successful reply sets codeSent. The next-step button checks, in order,
 * that a code was sent, that the code is well-formed, and then authCodeState. A state of -1
 * triggers server verification, 2 is rejected, and any other value moves straight to
 * FragmentPayPasswordSet. A successful verification in onRequestSuccess also moves on to that
 * fragment, passing the entered code.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privolin.pplive.R;
import com.privolin.pplive.api.VolleyHttpApi;
import com.privolin.pplive.model.request.CheckAuthCodeReqObj;
import com.privolin.pplive.model.request.ReqObj;
import com.privolin.pplive.model.response.ResObj;
import com.privolin.pplive.util.PrefsUtils;
import com.privolin.pplive.util.StringUtils;

public class FragmentPayPasswordSendCode extends FragmentBase {

    @Bind(R.id.phoneView)
    TextView txtPhoneNumber;
    @Bind(R.id.authCodeView)
    EditText authCodeEdit;
    @Bind(R.id.getCodeBtn)
    Button authCodeButton;
    @Bind(R.id.nextStepBtn)
    Button nextStepButton;

    private CountDownTimer countdownTimer;
    /**
     * The countdown length in seconds; for example, 30 becomes 30000 ms with a 1000 ms tick in
     * startCountdown.
     */
    private int countdownSeconds = 30;
    private boolean codeSent;
    private FragmentPayPasswordSet passwordSetFragment;
    private VolleyHttpApi requester;
    private final int sendCodeType = 1;
    private final int verifyCodeType = 2;
    /**
     * -1 means the code still needs a server check, 2 means it is rejected, and any other value
     * lets next step continue without a request.
     */
    int authCodeState = -1;

    public FragmentPayPasswordSendCode() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pay_password_send_code, container, false);
        ButterKnife.bind(this, view);
        // The stored number replaces the #phone placeholder in the display template.
        String phoneNo = PrefsUtils.get("phone_number", "phone_number");
        txtPhoneNumber.setText(getString(R.string.place_holder_phone).replace("#phone", "" + phoneNo));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        requester = new VolleyHttpApi(this);

        authCodeEdit.addTextChangedListener(new AuthCodeTextWatcher(this));
        authCodeButton.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {

        if (!isHidden() && toolbarConfig != null) {

            toolbarConfig.title = "设置密码";
        }
        super.onResume();
    }

    private void startCountdown() {

        authCodeButton.setEnabled(false);
        // The timer is created once and reused, so each later tap restarts the same countdown.
        // onDestroyView cancels it and clears it, so a recreated view builds a new one.
        if (countdownTimer == null) {
            countdownTimer = new AuthCodeCountDownTimer(this, countdownSeconds * 1000, 1000L);
        }
        countdownTimer.start();
    }

    private void goToPasswordSet() {

        // On the first call a new FragmentPayPasswordSet is added with showType 1 and the entered
        // code. Later calls write the current code into the existing fragment's arguments and show
        // it again instead of adding a second one.
        if (passwordSetFragment == null) {

            passwordSetFragment = FragmentPayPasswordSet.newInstance(1, authCodeEdit.getText().toString());
            setFragmentNext(passwordSetFragment);
            addFragment(R.id.activityPayPasswordContainer, passwordSetFragment);
        } else {
            passwordSetFragment.getArguments().putInt("showType", 1);
            passwordSetFragment.getArguments().putString("verifyCode", authCodeEdit.getText().toString());
            showFragment(passwordSetFragment, false);
        }
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);

        switch (v.getId()) {

            case R.id.getCodeBtn:
                // A new code makes any earlier verification state stale, so the state returns to
                // -1 and the next attempt is checked by the server.
                authCodeState = -1;
                // The countdown starts before the request is posted, so the get-code button stays
                // disabled for the full period even if sending fails.
                startCountdown();
                showDefaultLoading();
                requester.POST("v1.0/wallet/sendPayPwdCode", new ReqObj());
                break;
            case R.id.nextStepBtn:
                String code = authCodeEdit.getText().toString();
                // The checks run in a fixed order: no code sent yet, then a malformed code, then
                // the state. This way the server is only asked about well-formed codes that follow
                // a successful send.
                if (!codeSent) {

                    authCodeEdit.setError(getString(R.string.auth_code_err));
                } else if (!StringUtils.isValidateVerifyCode(code)) {

                    authCodeEdit.setError(getString(R.string.auth_code_err));
                } else if (-1 == authCodeState) {

                    // 进行网络校验
                    showDefaultLoading();
                    CheckAuthCodeReqObj request = new CheckAuthCodeReqObj();
                    request.setCode(code);
                    requester.POST("v1.0/userwallet/verificationCode", request);
                } else if (2 == authCodeState) {

                    authCodeEdit.setError(getString(R.string.auth_code_err));
                } else {

                    goToPasswordSet();
                }
                break;
        }
    }

    @Override
    public void onRequestSuccess(String apiName, ResObj result, boolean isCache) {

        super.onRequestSuccess(apiName, result, isCache);
        // Only a success code sets codeSent. After a failed send, next step keeps showing the code
        // error until a send succeeds.
        if ("v1.0/wallet/sendPayPwdCode".equals(apiName)) {

            dismissLoadingDialog();
            if (ResObj.CODE_SUCCESS == result.getCode()) {

                codeSent = true;
                showTipDialog(R.string.get_auth_code_ok);
            }
        }

        // A successful check moves on with the entered code. Any other result code marks the input
        // field as wrong.
        if ("v1.0/userwallet/verificationCode".equals(apiName)) {

            dismissLoadingDialog();
            if (ResObj.CODE_SUCCESS == result.getCode()) {

                goToPasswordSet();
            } else {

                authCodeEdit.setError(getString(R.string.auth_code_err));
            }
        }
    }

    @Override
    protected boolean shouldHandleResponse(int errorCode, String apiName, int code, String message) {

        // Returns false for the verification call and defers to the base class for every other
        // api.
        if ("v1.0/userwallet/verificationCode".equals(apiName)) {
            return false;
        }
        return super.shouldHandleResponse(errorCode, apiName, code, message);
    }

    @Override
    public void onRequestError(String apiName, int code, String errorString) {

        super.onRequestError(apiName, code, errorString);
    }

    @Override
    public void onDestroyView() {

        // Unbinds the views, then shuts down the requester and cancels the countdown. Both are
        // nulled, so later lifecycle calls see them as absent.
        super.onDestroyView();
        ButterKnife.unbind(this);
        if (requester != null) {

            requester.finish();
            requester = null;
        }
        if (countdownTimer != null) {

            countdownTimer.cancel();
            countdownTimer = null;
        }
    }
}
