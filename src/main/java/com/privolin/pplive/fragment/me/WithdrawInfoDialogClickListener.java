/*
 * When any dialog button is pressed, finishes the activity hosting the withdraw info fragment with
 * a fade transition.
 */
package com.privolin.pplive.fragment.me;

import android.content.DialogInterface;

import com.privolin.pplive.R;

class WithdrawInfoDialogClickListener implements DialogInterface.OnClickListener {

    final FragmentWithdrawInfo info;

    WithdrawInfoDialogClickListener(FragmentWithdrawInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 结束当前页面并设置淡入淡出动画
        info.getActivity().finish();
        // Called right after finish so that the fade replaces the default exit animation.
        info.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
