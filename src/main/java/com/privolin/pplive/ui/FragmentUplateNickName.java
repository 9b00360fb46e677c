/*
 * Lets the logged-in user change their nickname. The editor is filled from the cached login user,
 * and the done menu item rejects names that fail StringUtils.isValidateNickname and goes straight
 * back when the name is unchanged. Otherwise it disables itself, shows a loading dialog and sends
 * the update. For request 1, success stores the editor text in the cached user, saves it and goes
 * back, while failure re-enables the item and shows the message mapped to the error code.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;

/**
 * 修改昵称
 */
public class FragmentUplateNickName extends FragmentBase {

  public FragmentUplateNickName() {
  }

  private final int operationType = 1;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_uplate_nick_name, container, false);
    return rootView;
  }

  private int operType;
  private EditText nickNameEdit;

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    nickNameEdit = (EditText) rootView.findViewById(R.id.editView);
    currentLoginUser = getLoginUser();
    if (currentLoginUser != null && currentLoginUser.getUser() != null) {
      nickNameEdit.setText(currentLoginUser.getUser().getNickname());
    }
    // The arguments must hold an Integer under this key; a missing entry fails when it is unboxed.
    operType = (Integer) getArguments().get("opearType");
  }

  @Override
  public void onResume() {
    super.onResume();
    hostActivity.setToolbarMiddleTitle("修改昵称");
    hostActivity.toolbar.inflateMenu(R.menu.fragment_menu_update_nickname);
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.done:
        String nickName = nickNameEdit.getText().toString();
        if (!StringUtils.isValidateNickname(nickName)) {
          nickNameEdit.setError(getString(R.string.nickname_error));
        } else {
          // Requires a logged-in user with a user record, since the result is dereferenced without
          // a check.
          if (nickName.equals(getLoginUser().getUser().getNickname())) {
            // 输入的昵称和旧昵称相同
            hideSoftKeyboard();
            ToastManager.getInstance().makeText(hostActivity, "昵称修改成功", Toast.LENGTH_SHORT);
            if (hostActivity != null) {
              hostActivity.onBackPressed();
            }
            // Leaves the switch, so no request is sent for an unchanged name.
            break;
          }
          hideSoftKeyboard();
          // Stays disabled until onNetworkResponse handles request 1, so repeat taps send nothing
          // more.
          item.setEnabled(false);
          showDefaultLoading();
          ApiManager.getHttpUtils().updateNickname(operType, nickName, operationType, this);
        }
        break;
    }
    return super.onMenuItemClick(item);
  }

  @Override
  public void onNetworkResponse(int requestId, NetworkResult result) {
    super.onNetworkResponse(requestId, result);
    int code = result.getCode();
    if (code == 0) {
      switch (requestId) {
        case 1:
          // 修改成功
          toolbar.getMenu().getItem(0).setEnabled(true);
          FragmentUplateNickName.this.currentLoginUser = getLoginUser();
          if (FragmentUplateNickName.this.currentLoginUser == null ||
              FragmentUplateNickName.this.currentLoginUser.getUser() == null) {
            break;
          }
          // The stored name is read again from the editor when the response arrives.
          FragmentUplateNickName.this.currentLoginUser.getUser()
              .setNickname(nickNameEdit.getText().toString());
          saveLoginUser();
          dismissLoadingDialog();
          ToastManager.getInstance().makeText(hostActivity, "昵称修改成功", Toast.LENGTH_SHORT);
          if (hostActivity != null) {
            hostActivity.onBackPressed();
          }
          break;
      }
    } else {
      switch (requestId) {
        case 1:
          // 修改失败
          dismissLoadingDialog();
          toolbar.getMenu().getItem(0).setEnabled(true);
          // The toast text is looked up in Constants.errorMessages by the response code.
          ToastManager.getInstance().makeText(hostActivity, Constants.errorMessages.get(code),
              Toast.LENGTH_SHORT);
          break;
      }
    }
  }
}
