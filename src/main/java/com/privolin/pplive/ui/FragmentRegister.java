/*
 * Runs the phone-number registration screen. It binds a countdown timer service, wires three text
 * fields, a consent check box and two buttons, and checks input before calling the HTTP layer.
 * Server replies come back through onNetworkResponse, keyed by request id 1 for registration and 3
 * for the verification code. On success the fragment stores the user, token and storage buckets,
 * then pushes the next screen. The timer binder keeps the resend button's countdown across pause
 * and resume, and it is torn down with the service binding in onDestroy.
 */
package com.privolin.pplive.ui;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.activity.web.Browser;
import com.privolin.pplive.cache.CacheManager2;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.LoginUser;
import com.privolin.pplive.model.User;
import com.privolin.pplive.services.TimerService;
import com.privolin.pplive.thirdparty.crash.CrashReporter;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.OssUtils;
import com.privolin.pplive.util.PrefsUtils;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;

/**
 * Passes itself as the callback to every ApiManager request it makes, and as the click listener
 * for its buttons through the overridden onClick.
 */
public class FragmentRegister extends FragmentBase implements ApiManager.ResponseCallback {
    private EditText mobileInput;//手机号码
    private EditText passwordInput;//密码
    private EditText verifyCodeInput;//注册时的验证码

    private CheckBox checkBox;//注册时协议选项

    Button nextStepButton;  //提交注册信息
    Button mGetAuthCode;


    //倒计时相关
    TimerService.TimerBinder timerBinder;
    /**
     * Static, so every instance shares it; it is only read to print the first label, e.g. 剩余60秒,
     * while onResume takes the live count from timerBinder.getRemainTime().
     */
    private static int countSecond = 60;//获取验证码后可重新获取的剩余时间(秒)
    private FragmentLogin fragmentLogin;//登录Fragment
    /**
     * Created once per fragment and passed to both bindService and unbindService, which must
     * receive the same connection object.
     */
    private final ServiceConnection conn = new TimerServiceConnection2(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_register, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent intent = new Intent(hostActivity, TimerService.class);
        // Binds before the views are looked up; BIND_AUTO_CREATE creates the service if it is not
        // running, and the matching unbind is in onDestroy.
        hostActivity.bindService(intent, conn, Context.BIND_AUTO_CREATE);

        mobileInput =  rootView.findViewById(R.id.mobileInputView);
        passwordInput =  rootView.findViewById(R.id.passwordInputView);
        nextStepButton =  rootView.findViewById(R.id.nextStepBtn);
        verifyCodeInput =  rootView.findViewById(R.id.verifyCodeView);
        mGetAuthCode =  rootView.findViewById(R.id.getAuthCodeBtn);
        checkBox =  rootView.findViewById(R.id.checkBoxBtn);

        // One watcher instance is shared by all three fields, so an edit in any of them reaches
        // the same object.
        InputWatcher inputWatcher = new InputWatcher(this);

        mobileInput.addTextChangedListener(inputWatcher);
        passwordInput.addTextChangedListener(inputWatcher);
        verifyCodeInput.addTextChangedListener(inputWatcher);
        rootView.findViewById(R.id.privacyView).setOnClickListener(this);

        mGetAuthCode.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);

        LogUtils.println(logTag + "  onActivityCreated()   " + toolbarConfig);
        checkBox.setOnCheckedChangeListener(new RegisterCheckedListener(this));
    }

    //****************注册******************
    private void submitRegister() {
        // Checks run in a fixed order (phone, code, password, consent) and only the first failure
        // is reported; a bad phone plus a bad code shows only the phone error. Only when all of
        // them pass is the keyboard hidden, loading shown and the request sent.
        String mobile = mobileInput.getText().toString();
        String password = passwordInput.getText().toString();
        String verifyCode = verifyCodeInput.getText().toString();
        if (!StringUtils.isValidatePhoneNumber(mobile)) {
            mobileInput.setError("请输入正确的手机号码");
        } else if (!StringUtils.isValidateVerifyCode(verifyCode)) {
            verifyCodeInput.setError("验证码错误");
        } else if (!StringUtils.isValidatePassword(password)) {
            passwordInput.setError("无效的密码\n长度为6-16个字符，不能包含空格，不能是9位以下纯数字");
        } else if (!checkBox.isChecked()) {
            ToastManager.getInstance().makeText(
                    hostActivity, "需要同意《示例商家软件许可服务协议》", Toast.LENGTH_SHORT);
        } else {
            hideSoftKeyboard();
            // 注册服务
            showDefaultLoading();
            // The reply arrives in onNetworkResponse as request id 1.
            ApiManager.getHttpUtils().register(logTag, mobile, verifyCode, password, this);
        }
    }

    private void requestAuthCode() {
        String mobile = mobileInput.getText().toString();
        if (StringUtils.isValidatePhoneNumber(mobile)) {
            //获取注册验证码
            showLoadingDialog2("验证码获取中...");
            // Disabled before the request so a second tap cannot send another one; only the
            // failure branch for id 3 enables it again.
            mGetAuthCode.setEnabled(false);
            // The reply arrives in onNetworkResponse as request id 3.
            ApiManager.getHttpUtils().getRegisterAuthCode(logTag, mobile, this);
        } else {
            mobileInput.setError("请输入正确的手机号码");
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click; ids not listed below get no further
        // handling here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.nextStepBtn://下一步，注册
                submitRegister();
                break;
            case R.id.getAuthCodeBtn://获取验证码
                requestAuthCode();
                break;
            case R.id.privacyView://点击进入服务协议
                Intent intent = new Intent(getContext(), Browser.class);
                intent.putExtra("default_url", getString(R.string.privacy));
                intent.putExtra("default_title", getString(R.string.ppsh_service_items));
                startActivity(intent);
                break;
            case R.id.toolbarRightMenu://跳转登录界面
                openLoginFragment();
                break;
        }
    }

    /**
     * Prefers going back to the fragment that opened this one; otherwise it reuses a login
     * fragment this method made earlier, and only on first use creates, links and adds a new one
     * to the login container.
     */
    private void openLoginFragment() {
        if (previousFragment != null) {
            showFragment(previousFragment, true);
        } else if (fragmentLogin != null) {
            showFragment(fragmentLogin, false);
        } else {
            fragmentLogin = new FragmentLogin();
            setFragmentNext(fragmentLogin);
            addFragment(R.id.activityLoginContainer, fragmentLogin);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //注册
        if (!isHidden() && null != toolbarConfig) {
            // The toolbar is configured only while this fragment is visible and the base supplies
            // a config; all fields are set before setToolbar applies them.
            toolbarConfig.backgroundColor = R.color.white;//标题栏背景色
            toolbarConfig.title = getString(R.string.register);//标题
            toolbarConfig.navigationVisible = false;//左侧按钮图标
            toolbarConfig.rightMenuVisible = false;//右侧按钮
            toolbarConfig.menuEnabled = false;//右侧按钮图标
            toolbarConfig.rightMenuVisible = false;//右侧文字
            toolbarConfig.rightMenuText = getString(R.string.login);
            toolbarConfig.middleTitleColor = Color.BLACK;//标题文字颜色
            setToolbar();

            LogUtils.println(logTag + "  onResume()   " + toolbarConfig);
        }

        //重新绑定倒计时服务
        if (null != timerBinder && timerBinder.getTimerServiceState() == 1) {
            // When the binder reports state 1 on resume, the button stays disabled and shows the
            // service's remaining seconds, e.g. 剩余42秒, so a countdown started earlier is still
            // shown.
            mGetAuthCode.setEnabled(false);
            mGetAuthCode.setText("剩余" + timerBinder.getRemainTime() + "秒");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // Clears the host's back-press listener whenever this fragment stops.
        hostActivity.setOnBackPressedListener(null);//取消回退键
        super.onStop();
    }

    @Override
    public void onDestroy() {
        //解除与倒计时服务的绑定
        if (null != timerBinder) {
            // The timer service is destroyed only if a binder was received, but unbindService is
            // called either way with the same conn used to bind.
            timerBinder.destroyTimerService();
        }
        hostActivity.unbindService(conn);
        super.onDestroy();
    }

    @Override
    public void onNetworkResponse(int requestId, NetworkResult result) {
        // Only code 0 counts as success; any other code goes to the failure switch for the same
        // request id, and ids other than 1 and 3 get nothing beyond the base call.
        super.onNetworkResponse(requestId, result);
        int code = result.getCode();
        if (code == 0) {
            switch (requestId) {
                case 1://app注册成功
                    currentLoginUser = result.getObject(LoginUser.class);
                    // All setup below, including dismissing the loading view, happens only when
                    // the reply carries a user.
                    if (currentLoginUser != null && currentLoginUser.getUser() != null) {
                        PrefsUtils.put("user_id", currentLoginUser.getUser().getDmId());

                        //添加别名
                        if (!TextUtils.isEmpty(currentLoginUser.getTokenID()) && null != getContext()) {
                            try {
                                // Alias failures are caught and sent to the crash reporter so they
                                // do not stop the rest of the login setup.
                                JPushInterface.setAlias(getContext(), currentLoginUser.getTokenID(), null);
                            } catch (Exception e) {
                                CrashReporter.postCatchedException(new Throwable("" + e.getMessage()));
                            }
                        }

                        // The server's user object gets the locally typed phone and password
                        // before saveLoginUser stores it.
                        currentLoginUser.getUser().setMphonenum(mobileInput.getText().toString());
                        currentLoginUser.getUser().setPwd(passwordInput.getText().toString());
                        PrefsUtils.put("phone_number", "phone_number",
                                mobileInput.getText().toString());

                        // Buckets are cached only when the reply includes storage info, and the
                        // token only when it is non-empty.
                        if (currentLoginUser.getAliOos() != null) {
                            CacheManager2.sharedInstance().put("bucket_one",
                                    currentLoginUser.getAliOos().getBucketOne());
                            CacheManager2.sharedInstance().put("bucket_two",
                                    currentLoginUser.getAliOos().getBucketTwo());
                        }

                        if (!TextUtils.isEmpty(currentLoginUser.getTokenID())) {
                            CacheManager2.sharedInstance().put("token",
                                    currentLoginUser.getTokenID());
                        }
                        saveLoginUser();

                        // Called only after the buckets, token and user have been stored.
                        OssUtils.initAliyunOSS();

                        LogUtils.i(logTag, " 当前注册用户： " + currentLoginUser + "  " + currentLoginUser.getAliOos());

                        dismissLoadingDialog();

                        //注册成功展示商家软件许可服务
                        FragmentRegisterSplashBusiness fragment = new FragmentRegisterSplashBusiness();
                        setFragmentNext(fragment);
                        addFragment(R.id.activityLoginContainer, fragment);
                    }
                    break;
                case 3://获取验证码成功
                    dismissLoadingDialog();
                    ToastManager.getInstance().makeText(hostActivity,
                            "验证码获取成功", Toast.LENGTH_SHORT);
                    // timerBinder is called here with no null check, so the service must already
                    // be bound when a code reply comes back.
                    if (timerBinder.getTimerServiceState() == 2) {//倒计时处于暂停状态，就恢复倒计时
                        timerBinder.resumeTimerService();
                    } else {//开启倒计时
                        timerBinder.startTimerService();
                    }
                    // The label starts from the static 60, e.g. 剩余60秒, at a 9sp size; later
                    // updates are left to the listener registered next.
                    mGetAuthCode.setText("剩余" + countSecond + "秒");
                    mGetAuthCode.setTextSize(9f);
                    //监听倒计时剩余时间
                    timerBinder.setOnRemainTimeChangeListener(new RemainTimeListener(this));
                    break;
            }
        } else {
            switch (requestId) {
                case 1://app注册失败
                    dismissLoadingDialog();
                    // The typed phone is saved even when registration fails.
                    PrefsUtils.put("phone_number", "phone_number",
                            mobileInput.getText().toString());
                    nextStepButton.setEnabled(true);
                    nextStepButton.setText(R.string.register);
                    // For these three codes the typed credentials are saved as a local login user
                    // and the login screen opens. Code 5 gets the already-registered toast, while
                    // 48 and 12 get the registered-please-log-in toast. Any other code shows the
                    // text mapped in Constants.errorMessages.
                    if (code == 48
                            || code == 12
                            || code == 5) {
                        currentLoginUser = new LoginUser();
                        User user = new User();
                        user.setMphonenum(mobileInput.getText().toString());//手机号
                        user.setPwd(passwordInput.getText().toString());//密码
                        currentLoginUser.setUser(user);

                        saveLoginUser();

                        //跳转到登录界面
                        openLoginFragment();
                        if (code == 5) {
                            ToastManager.getInstance().makeText(hostActivity,
                                    "手机号码已经被注册,请直接登录", Toast.LENGTH_SHORT);
                        } else {
                            ToastManager.getInstance().makeText(hostActivity,
                                    "注册成功，请直接登录", Toast.LENGTH_SHORT);
                        }
                    } else {
                        ToastManager.getInstance().makeText(hostActivity,
                                Constants.errorMessages.get(result.getCode()), Toast.LENGTH_SHORT);
                    }
                    break;
                case 3://获取验证码失败
                    dismissLoadingDialog();
                    ToastManager.getInstance().makeText(hostActivity,
                            Constants.errorMessages.get(result.getCode()), Toast.LENGTH_SHORT);
                    // Enabled again so the user can retry; no countdown starts on this path.
                    mGetAuthCode.setEnabled(true);//恢复获取验证码按钮可点击状态
                    break;
            }
        }
    }

    /**
     * True only when phone, code and password are all non-empty and the consent box is ticked; it
     * tests presence only, while the format rules stay in submitRegister.
     */
    final boolean isInputValid() {
        return !TextUtils.isEmpty(mobileInput.getText().toString())
                && !TextUtils.isEmpty(verifyCodeInput.getText().toString())
                && !TextUtils.isEmpty(passwordInput.getText().toString())
                && checkBox.isChecked();
    }
}
