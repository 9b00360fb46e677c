/*
 * Handles a tap in the withdraw pay-password dialog by dismissing the dialog and opening the
 * pay-password screen.
 */
package com.privolin.pplive.fragment.me;

import android.content.Intent;
import android.view.View;

import com.privolin.pplive.ui.ActivityPayPassword;

class WithdrawPayPasswordClickListener implements View.OnClickListener {

    final FragmentWithDraw withdraw;

    WithdrawPayPasswordClickListener(FragmentWithDraw withdraw) {
        this.withdraw = withdraw;
    }

    @Override
    public void onClick(View v) {
        // 跳转输入支付密码页面
        withdraw.payPwdDialog.dismiss();
        Intent payPassword = new Intent(withdraw.getContext(), ActivityPayPassword.class);
        // Tags the intent with this fragment's fully qualified class name under the page_from key.
        payPassword.putExtra("page_from", FragmentWithDraw.class.getName());
        withdraw.startActivity(payPassword);
    }
}
