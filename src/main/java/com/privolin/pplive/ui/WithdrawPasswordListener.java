/*
 * Password-grid listener for withdrawal that acts only when the grid is full, then sends the
 * withdrawal request.
 */
package com.privolin.pplive.ui;

import android.support.v7.app.AlertDialog;

import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.wigdet.payment.GridPasswordView;

/**
 * 密码输入监听器
 */
class WithdrawPasswordListener implements GridPasswordView.PasswordChangeListener {
    /**
     * 主体对象
     */
    final FragmentWithdraw fragment;
    /**
     * 窗口对象
     */
    final AlertDialog dialog;
    /**
     * 验证码
     */
    final String code;

    /**
     * 构造函数
     */
    WithdrawPasswordListener(FragmentWithdraw fragment, AlertDialog dialog, String code) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.code = code;
    }

    /**
     * Partial input is ignored.
     */
    @Override
    public void onChanged(String psw) {
    }

    @Override
    public void onMaxLength(String psw) {
        // The next-step button is disabled and the dialog closed before the request, so the
        // withdrawal cannot be submitted twice. Only the digest of the password is sent, together
        // with the card id, the verification code and the fragment as callback.
        fragment.nextStepButton.setEnabled(false);

        dialog.dismiss();
        fragment.showDefaultLoading();
        // 生成SHA256摘要
        String pwd = StringUtils.encodeToSHA256(psw);
        ApiManager.getHttpUtils().withdrawCash(fragment.getClass().getSimpleName(), fragment.creditCard.getDmId() + "", code, pwd, fragment);
    }

}
