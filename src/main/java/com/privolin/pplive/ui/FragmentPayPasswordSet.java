/*
 * Shows one of two pay-password screens, chosen by the showType argument: 1 for entering a new
 * password, 2 for the success message. onCreate reads showType and the verified code from the
 * arguments, and onActivityCreated hides the container that does not apply. It hides the whole
 * root if the arguments mark nothing to show or lack a code. In mode 1 the next-step button checks
 * the password, hashes it with SHA-256 and sends it with the code. A success for request 19 either
 * shows a confirm dialog when the activity was opened from the withdraw page, or swaps this
 * instance for a new one in mode 2. In both cases a SetPwdEvent is posted.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.fragment.me.FragmentWithDraw;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.eventbus.SetPwdEvent;
import com.privolin.pplive.util.AnimationUtils2;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;
import com.privolin.pplive.wigdet.payment.GridPasswordView;

import de.greenrobot.event.EventBus;

public class FragmentPayPasswordSet extends FragmentBase {

    // 设置密码
    private GridPasswordView passwordView;
    private Button nextStepButton;

    // 校验通过的验证码
    private String verifyCode;

    /**
     * Packs showType and verifyCode into the arguments; onCreate reads them back. For example,
     * newInstance(2, null) builds the success screen, which needs no code.
     */
    public static FragmentPayPasswordSet newInstance(int showType, String verifyCode) {

        Bundle bundle = new Bundle();
        bundle.putInt("showType", showType);
        bundle.putString("verifyCode", verifyCode);
        FragmentPayPasswordSet fragment = new FragmentPayPasswordSet();
        fragment.setArguments(bundle);
        return fragment;
    }

    // 1 设置密码
    // 2 设置密码成功
    private int showType;

    public FragmentPayPasswordSet() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives -1, which makes onActivityCreated hide the root view.
            showType = bundle.getInt("showType", -1);
            verifyCode = bundle.getString("verifyCode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pay_password_set_pwd, container, false);
        return rootView;
    }

    @Override
    public void onResume() {

        if (!isHidden() && toolbarConfig != null) {

            toolbarConfig.title = "新密码";
        }
        super.onResume();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        View payPasswordSucceedContainer = rootView.findViewById(R.id.payPasswordSucceedContainer);
        View setPayPasswordContainer = rootView.findViewById(R.id.setPayPasswordContainer);

        if (showType == -1) {
            rootView.setVisibility(View.GONE);
        } else {
            switch (showType) {
                case 1:
                    // Mode 1 cannot submit without a verified code, so the screen is hidden and
                    // the return skips the entry animation.
                    if (StringUtils.isEmpty(verifyCode)) {
                        rootView.setVisibility(View.GONE);
                        return;
                    }
                    passwordView = (GridPasswordView) rootView.findViewById(R.id.payPasswordView);
                    nextStepButton = (Button) rootView.findViewById(R.id.nextStepBtn);
                    nextStepButton.setOnClickListener(this);
                    payPasswordSucceedContainer.setVisibility(View.GONE);
                    break;
                case 2:
                    setPayPasswordContainer.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // Mode 1 and mode 2 both reach this entry animation on the root view; only the cases
            // that hide the root skip it.
            AnimationUtils2.afterLoadingAnim(rootView, 0.9f, 800);
        }
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);
        switch (v.getId()) {

            case R.id.nextStepBtn:
                String payPwd = passwordView.getPassWord();
                // The password goes through the same format check that FragmentPayPasswordSendCode
                // applies to verification codes.
                if (StringUtils.isValidateVerifyCode(payPwd)) {

                    // The button stays disabled while the request is pending and is enabled again
                    // only when the response carries a non-zero code.
                    nextStepButton.setEnabled(false);
                    // Only the SHA-256 hash of the entered password is passed to setPayPassword,
                    // together with the verified code.
                    String pwd = StringUtils.encodeToSHA256(payPwd);
                    ApiManager.getHttpUtils().setPayPassword(getClass().getSimpleName(), pwd, verifyCode, this);
                } else {

                    ToastManager.getInstance().makeToast(hostActivity, "无效的密码,密码由六个数字组成");
                }
                break;
        }
    }

    @Override
    public void onNetworkResponse(int requestId, NetworkResult result) {

        super.onNetworkResponse(requestId, result);
        int code = result.getCode();
        if (code == 0) {

            switch (requestId) {

                // Only request 19 is handled on success; other successful request ids are ignored.
                case 19:
                    // The page_from extra of the hosting activity decides the flow. From the
                    // withdraw page the user confirms a dialog; from anywhere else this instance
                    // is replaced by a showType 2 instance, added before this one is removed.
                    if (FragmentWithDraw.class.getName().equals(getActivity().getIntent().getStringExtra("page_from"))) {
                        showConfirmDialog(R.string.pwd_set_ok, R.string.i_know, new SetPwdDoneListener(this));
                    } else {
                        addFragment(R.id.activityPayPasswordContainer, FragmentPayPasswordSet.newInstance(2, null));
                        removeFragmentWithNoAnim(this);
                    }

                    // The event is posted after either branch, so listeners learn that a password
                    // was set whichever screen follows.
                    SetPwdEvent event = new SetPwdEvent();
                    event.setSetPwd(true);
                    EventBus.getDefault().post(event);
                    break;
            }
        } else {

            // On a non-zero code the button becomes usable again, and the toast text is looked up
            // in Constants.errorMessages by that code.
            nextStepButton.setEnabled(true);
            ToastManager.getInstance().makeToast(hostActivity, Constants.errorMessages.get(code));
        }
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }
}
