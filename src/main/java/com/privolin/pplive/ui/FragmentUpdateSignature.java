/*
 * Lets the logged-in user edit their signature. onActivityCreated fills the editor from the cached
 * login user and reads the operation type from the arguments. The done menu item rejects empty
 * text and treats an unchanged signature as an immediate success. Otherwise it disables itself,
 * shows a loading dialog and sends the update. onNetworkResponse for request 1 re-enables the item
 * and, on success, copies the editor text into the cached user, saves it and leaves the screen.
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

import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;

/**
 * 个性签名
 */
public class FragmentUpdateSignature extends FragmentBase {
  public FragmentUpdateSignature() {
  }

  private final int operationType = 1;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, 
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_update_signature, container, false);
    return rootView;
  }

  private int operType;
  private EditText signatureEdit;
  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    signatureEdit = (EditText) rootView.findViewById(R.id.signatureView);
    currentLoginUser = getLoginUser();
    // Requires a logged-in user with a user record here, since the result is dereferenced
    // directly.
    signatureEdit.setText(currentLoginUser.getUser().getSignat());
    // The arguments must hold an Integer under this key; a missing entry fails when it is unboxed.
    operType = (Integer) getArguments().get("opearType");
  }

  @Override
  public void onResume() {
    super.onResume();
    hostActivity.setToolbarMiddleTitle("修改个性签名");
    hostActivity.toolbar.inflateMenu(R.menu.fragment_menu_update_sinature);
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.done:
        currentLoginUser = getLoginUser();
        if (currentLoginUser == null || currentLoginUser.getUser() == null) {
          // Without a user the click is consumed and super is not called.
          return true;
        }
        String signature = signatureEdit.getText().toString();
        if (StringUtils.isEmpty(signature)) {
          signatureEdit.setError("个性签名不能为空");
        } else if (currentLoginUser != null && currentLoginUser.getUser() != null && 
            signature.equals(currentLoginUser.getUser().getSignat())) {
          hideSoftKeyboard();
          ToastManager.getInstance().makeText(hostActivity, "个性签名修改成功", Toast.LENGTH_SHORT);
          if (hostActivity != null) {
            hostActivity.onBackPressed();
          }
        } else {
          hideSoftKeyboard();
          // Disabled so repeat taps cannot send another update while this one is pending;
          // onNetworkResponse enables it again.
          item.setEnabled(false);
          showDefaultLoading();
          ApiManager.getHttpUtils().updateSignature(operType, signature, operationType, this);
        }
        break;
      default:
        break;
    }
    return super.onMenuItemClick(item);
  }

  @Override
  public void onNetworkResponse(int requestId, NetworkResult result) {
    super.onNetworkResponse(requestId, result);
    int code = result.getCode();
    // Once the host is gone, no UI is touched.
    if (hostActivity == null) {
      return;
    }
    if (code == 0) {
      switch (requestId) {
        case 1:
          dismissLoadingDialog();
          currentLoginUser = getLoginUser();
          if (currentLoginUser == null || currentLoginUser.getUser() == null) {
            break;
          }
          // 修改成功
          toolbar.getMenu().getItem(0).setEnabled(true);
          ToastManager.getInstance().makeText(hostActivity, "个性签名修改成功", Toast.LENGTH_SHORT);
          if (currentLoginUser != null && currentLoginUser.getUser() != null) {
            // The saved signature is read from the editor when the response arrives.
            currentLoginUser.getUser().setSignat(signatureEdit.getText().toString());
          }
          saveLoginUser();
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
          ToastManager.getInstance().makeText(hostActivity, "个性签名修改失败", Toast.LENGTH_SHORT);
          break;
      }
    }
  }
}
