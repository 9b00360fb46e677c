/*
 * Handles the nickname dialog. On confirm it rejects null or empty input with a tip; otherwise it
 * sends the new nickname, and NicknameResponseListener handles the reply. Other buttons only close
 * the dialog.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.util.ToastManager;
import com.privolin.pplive.wigdet.InputDialog2;

//修改昵称按钮
class NicknameDialogListener implements DialogInterface.OnClickListener {
    final FragmentSellerAccountInfo fragment;

    NicknameDialogListener(FragmentSellerAccountInfo info) {
        fragment = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            dialog.dismiss();
            //显示等待对话框
            fragment.showDefaultLoading();
            final String nickname = ((InputDialog2) dialog).getInputUserInfo();
            //判断输入的是否符合规则
            if (TextUtils.isEmpty(nickname)) {
                fragment.dismissLoadingDialog();
                ToastManager.getInstance().makeText(fragment.getContext(), fragment.getString(R.string.nickNameTip), Toast.LENGTH_LONG);
                return;
            }
            //修改商家昵称
            ApiManager.getHttpUtils().updateNickname(1, nickname, 1000, new NicknameResponseListener(this, nickname));
        } else {
            dialog.dismiss();
        }
    }
}
