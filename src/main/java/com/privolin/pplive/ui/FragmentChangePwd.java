/*
 * Changes the logged-in user's password from three inputs: the current password, a new one and a
 * confirmation. Views are looked up in onActivityCreated from the rootView inflated in
 * onCreateView. One PasswordTextWatcher is shared by all three inputs. Pressing done validates the
 * new password locally, disables the button and sends resetPwd with request code 1.
 * onNetworkResponse then either saves the new password into the stored login user and returns to
 * previousFragment, or restores the button. onResume configures the toolbar and shows the phone
 * number kept in preferences.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.util.PrefsUtils;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;

public class FragmentChangePwd extends FragmentBase {

    private TextView phoneView;
    private EditText passwordInput;
    private EditText ensurePwdInput;
    private EditText currentPwdInput;
    Button doneButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_change_pwd, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        phoneView = (TextView) rootView.findViewById(R.id.phoneView);
        passwordInput = (EditText) rootView.findViewById(R.id.passwordInputView);
        ensurePwdInput = (EditText) rootView.findViewById(R.id.ensurePwdView);
        currentPwdInput = (EditText) rootView.findViewById(R.id.currentPwdView);

        doneButton = (Button) rootView.findViewById(R.id.doneBtn);
        doneButton.setOnClickListener(this);

        // A single watcher, given this fragment, is attached to all three inputs.
        PasswordTextWatcher textWatcher = new PasswordTextWatcher(this);
        passwordInput.addTextChangedListener(textWatcher);
        ensurePwdInput.addTextChangedListener(textWatcher);
        currentPwdInput.addTextChangedListener(textWatcher);
    }

    /**
     * Returns true when any of the three inputs is empty. The current password is checked here but
     * is not validated by the done button.
     */
    final boolean isInputIncomplete() {
        String currentPwd = currentPwdInput.getText().toString();
        String pwd1 = passwordInput.getText().toString();
        String pwd2 = ensurePwdInput.getText().toString();
        return TextUtils.isEmpty(currentPwd) || TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbarNavigation:
                if (previousFragment != null) {
                    showFragment(previousFragment, true);
                } else {
                    super.onClick(v);
                }
                break;
            case R.id.doneBtn:
                String pwd1 = passwordInput.getText().toString();
                String pwd2 = ensurePwdInput.getText().toString();
                String currentPwd = currentPwdInput.getText().toString();
                // Rules are checked in order, and only the first failure is reported. "12345"
                // fails on length. "12345678" is rejected as all digits, but a nine-character
                // password skips the digit rule. A space is rejected next, and the confirmation is
                // compared last.
                if (pwd1.length() < 6) {
                    passwordInput.setError(getString(R.string.tip_pwd_cant_more_than_six));
                } else if (pwd1.length() < 9 && StringUtils.isAllNumber(pwd1)) {
                    passwordInput.setError(getString(R.string.tip_pwd_cant_all_number));
                } else if (pwd1.contains(" ")) {
                    passwordInput.setError(getString(R.string.tip_pwd_cant_contains_space));
                } else if (!pwd1.equals(pwd2)) {
                    ensurePwdInput.setError(getString(R.string.tip_pwd_not_same_twice));
                } else {
                    doneButton.setEnabled(false);//点击之后立刻按钮失效
                    doneButton.setText("密码重置中...");
                    // The request code 1 passed here is the one onNetworkResponse matches.
                    ApiManager.getHttpUtils().resetPwd(pwd1,currentPwd,1,this);
                }
                break;
        }
    }

    @Override
    public void onNetworkResponse(int requestCode, NetworkResult result) {
        super.onNetworkResponse(requestCode, result);
        // If hostActivity is null, the response is ignored and the button stays disabled.
        if (hostActivity != null) {
            if (result.getCode() == 0) {
                switch (requestCode) {
                    case 1:
                        // The saved password is read back from the input field, so the field must
                        // still hold what was sent. Without a stored login user, nothing follows:
                        // there is no toast, no navigation and the button stays disabled.
                        if(getLoginUser()!=null && getLoginUser().getUser()!=null) {
                            currentLoginUser =getLoginUser();
                            currentLoginUser.getUser().setPwd(passwordInput.getText().toString());
                            saveLoginUser();
                            ToastManager.getInstance().makeText(hostActivity,"密码重置成功",Toast.LENGTH_SHORT);
                            showFragment(previousFragment, true);
                        }
                        break;

                    default:
                        break;
                }
            } else {
                    // On failure the button gets its original label back and is re-enabled so the
                    // user can retry.
                    if (requestCode == 1) {
                        doneButton.setText(R.string.finish);
                        doneButton.setEnabled(true);
                    }
            }
        }

    }

    @Override
    public boolean onBackPressed() {
        // Shows the previous fragment and removes this one. Returning true consumes the back press
        // even when there is no previous fragment.
        if (previousFragment != null) {
            showFragment(previousFragment, false);
            removeFragment(this);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            if (toolbarConfig != null) {
                toolbarConfig.navigationVisible = true;
                toolbarConfig.customMiddleViewVisible = false;
                toolbarConfig.middleTitleVisible = true;
                toolbarConfig.menuEnabled = false;
                toolbarConfig.title = getString(R.string.changePwd);
                setToolbar();
            }
        }

        // The phone number is refreshed on every resume, even while hidden.
        String phoneNumber = PrefsUtils.get("phone_number", "phone_number");
        phoneView.setText(phoneNumber);
    }
}
