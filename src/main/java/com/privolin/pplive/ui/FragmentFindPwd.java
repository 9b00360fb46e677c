/*
 * Password-reset screen: the user enters a phone number, an SMS verification code and a new
 * password. The fragment binds TimerService in onActivityCreated and unbinds it in onDestroy, and
 * the bound binder drives the countdown on the code button. Request code 1 asks for a code and, on
 * success, starts or resumes the timer. Request code 2 is sent only after local checks pass,
 * follows a clearing of the stored user token, and on success saves the phone number and returns
 * to previousFragment. Back goes to previousFragment if there is one; the toolbar's right item
 * goes there or to a FragmentLogin that is created once and reused.
 */
package com.privolin.pplive.ui;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.services.TimerService;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.PrefsUtils;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;

/**
 * 找回密码
 */
public class FragmentFindPwd extends FragmentBase {

    /**
     * Used only for the first label after a code is sent; later labels take the service's
     * remaining time.
     */
    private static int countdownSeconds = 60;
    /**
     * Null until the service connection supplies it; each use below checks for null first.
     */
    TimerService.TimerBinder timerService;
    /**
     * One watcher instance is shared by all three input fields.
     */
    TextWatcher textWatcher = new InputTextWatcher(this);
    Button authCodeButton;
    Button nextButton;
    private EditText mobileInput;
    private EditText verifyCodeInput;
    private EditText newPwdInput;
    private FragmentLogin loginFragment;
    /**
     * The same instance must reach both bindService and unbindService for the unbind to match.
     */
    private ServiceConnection timerConnection = new TimerServiceConnection(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_find_pwd, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent timerIntent = new Intent(hostActivity, TimerService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running.
        hostActivity.bindService(timerIntent, timerConnection, Context.BIND_AUTO_CREATE);

        mobileInput = (EditText) rootView.findViewById(R.id.mobileInputView);
        verifyCodeInput = (EditText) rootView.findViewById(R.id.verifyCodeView);
        authCodeButton = (Button) rootView.findViewById(R.id.getAuthCodeBtn);
        newPwdInput = (EditText) rootView.findViewById(R.id.newPwdView);
        nextButton = (Button) rootView.findViewById(R.id.nextStepBtn);

        authCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        mobileInput.addTextChangedListener(textWatcher);
        verifyCodeInput.addTextChangedListener(textWatcher);
        newPwdInput.addTextChangedListener(textWatcher);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.toolbarVisibility = View.VISIBLE;
            toolbarConfig.title = getString(R.string.findPwd);
            toolbarConfig.navigationVisible = false;
            toolbarConfig.middleTitleColor = Color.BLACK;
            toolbarConfig.menuEnabled = false;
            toolbarConfig.dividerVisible = false;
            toolbarConfig.middleTitleVisible = true;
            toolbarConfig.rightMenuText = getString(R.string.login);
            toolbarConfig.middleTitleVisible = false;
            toolbarConfig.backgroundColor = R.color.white;
            toolbarConfig.dividerVisible = false;

            setToolbar();
        }

        // 倒计时仍在进行时保持按钮禁用并显示剩余时间
        if (timerService != null && timerService.getTimerServiceState() == 1) {
            authCodeButton.setEnabled(false);
            // Shows the time left, for example "剩余42秒" with 42 seconds remaining, and keeps the
            // button disabled after returning to this screen.
            authCodeButton.setText("剩余" + timerService.getRemainTime() + "秒");
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.login: {
                // The login item returns to previousFragment when one exists; the base class still
                // receives the click.
                if (previousFragment != null) {
                    showFragment(previousFragment, true);
                }
                break;
            }
        }
        return super.onMenuItemClick(item);
    }

    @Override
    public boolean onBackPressed() {
        // Returns true after showing previousFragment, otherwise whatever the base class returns.
        boolean inner = true;
        if (previousFragment != null) {
            showFragment(previousFragment, true);
        } else {
            inner = super.onBackPressed();
        }
        return inner;
    }

    @Override
    public void onNetworkResponse(int what, NetworkResult result) {
        super.onNetworkResponse(what, result);

        int errorCode = result.getCode();

        // Responses that arrive once the host activity is gone are ignored.
        if (hostActivity == null) {
            return;
        }
        if (errorCode == 0) {
            switch (what) {
                case 1: {
                    dismissLoadingDialog();
                    ToastManager.getInstance().makeText(hostActivity, "验证码获取成功", Toast.LENGTH_SHORT);

                    if (timerService != null) {
                        // A timer in state 2 is resumed; in any other state it is started afresh.
                        if (timerService.getTimerServiceState() == 2) {
                            timerService.resumeTimerService();
                        } else {
                            timerService.startTimerService();
                        }

                        authCodeButton.setText("剩余" + countdownSeconds + "秒");
                        // setTextSize(float) uses scaled pixels, so the countdown label is 9sp.
                        authCodeButton.setTextSize(9);
                        // A new remaining-time listener is attached on every successful code
                        // request.
                        timerService.setOnRemainTimeChangeListener(new TimerRemainCallback(this));
                    }

                    break;
                }

                case 2: {
                    // Saves the phone number under the "phone_number" name through PrefsUtils.
                    PrefsUtils.put("phone_number", "phone_number", mobileInput.getText().toString());
                    nextButton.setEnabled(true);
                    nextButton.setText(R.string.finish);
                    ToastManager.getInstance().makeText(hostActivity, hostActivity.getString(R.string.resetPwdSucceed),
                            Toast.LENGTH_SHORT);

                    // The fragment leaves itself only when there is a previous fragment to show;
                    // otherwise it stays open with the button restored.
                    if (previousFragment != null) {
                        showFragment(previousFragment, true);
                        removeFragmentWithNoAnim(this);
                    }
                    break;
                }
            }
        } else {
            switch (what) {
                case 1: {
                    // The code button becomes usable again so the user can retry, and the loading
                    // dialog is closed.
                    authCodeButton.setEnabled(true);
                    dismissLoadingDialog();
                    ToastManager.getInstance().makeText(hostActivity,
                            Constants.errorMessages.get(errorCode), Toast.LENGTH_SHORT);
                    break;
                }

                case 2: {
                    // Only the button is restored here; this branch raises no toast for a failed
                    // reset.
                    nextButton.setEnabled(true);
                    nextButton.setText(R.string.finish);
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // unbindService throws if the connection is not bound; the exception is logged and
        // destruction continues.
        try {
            hostActivity.unbindService(timerConnection);
        } catch (Exception e) {
            LogUtils.e(simpleClassName, "解绑服务出错……" + e.getMessage());
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // All three fields are read on every click, including the toolbar item.
        String phoneNum = mobileInput.getText().toString();
        String verifyCode = verifyCodeInput.getText().toString();
        String newPwd = newPwdInput.getText().toString();

        switch (view.getId()) {
            case R.id.toolbarRightMenu: {
                // 如果之前有登录页面，则回退到登录页面；如果没有登录页面，直接进入登录页面
                if (previousFragment != null) {
                    showFragment(previousFragment, true);
                } else {
                    if (loginFragment != null) {
                        setFragmentNext(loginFragment);
                        showFragment(loginFragment, true);
                    } else {
                        loginFragment = new FragmentLogin();
                        setFragmentNext(loginFragment);
                        addFragment(R.id.activityLoginContainer, loginFragment);
                    }
                }

                break;
            }

            case R.id.getAuthCodeBtn: {
                // The phone format rules live in StringUtils.isValidatePhoneNumber; an invalid
                // number sends no request.
                if (StringUtils.isValidatePhoneNumber(phoneNum)) {
                    showLoadingDialog2("验证码获取中...");
                    authCodeButton.setEnabled(false);
                    // Request code 1 routes the response to the code-request branches of
                    // onNetworkResponse.
                    ApiManager.getHttpUtils().findPwdAuthCode(phoneNum, 1, this);
                } else {
                    mobileInput.setError("请输入正确的手机号码");
                }
                break;
            }

            case R.id.nextStepBtn: {
                if (!StringUtils.isValidatePhoneNumber(phoneNum)) {
                    mobileInput.setError("请输入正确的手机号码");
                    return;
                }

                if (!StringUtils.isValidateVerifyCode(verifyCode)) {
                    verifyCodeInput.setError("请输入正确的验证码");
                    return;
                }

                // Checks run in order: at least 6 characters; then an all-digit password under 9
                // characters is rejected, so "12345678" fails and "123456789" passes; then no
                // spaces are allowed.
                if (newPwd.length() < 6) {
                    newPwdInput.setError(getString(R.string.tip_pwd_cant_more_than_six));
                    return;
                }

                if (newPwd.length() < 9 && StringUtils.isAllNumber(newPwd)) {
                    newPwdInput.setError(getString(R.string.tip_pwd_cant_all_number));
                    return;
                }

                if (newPwd.contains(" ")) {
                    newPwdInput.setError(getString(R.string.tip_pwd_cant_contains_space));
                    return;
                }

                // The label shows progress while waiting; both response branches for code 2
                // restore it.
                nextButton.setEnabled(false);
                nextButton.setText("密码重置中...");
                // The stored token is cleared before the reset request is sent with request code
                // 2.
                ApiManager.getHttpUtils().clearUserToken();
                ApiManager.getHttpUtils().findPwd(phoneNum, verifyCode, newPwd, 2, this);

                break;
            }
        }
    }

    /**
     * True only when none of the three fields is empty; text made only of spaces counts as filled.
     */
    final boolean hasAllInputs() {
        return !TextUtils.isEmpty(mobileInput.getText().toString())
                && !TextUtils.isEmpty(verifyCodeInput.getText().toString())
                && !TextUtils.isEmpty(newPwdInput.getText().toString());
    }

}
