/*
 * Handles the result of uploading the seller's head image in the business registration step. On
 * success it re-enables the fragment's controls and hides the progress wheel. It then copies the
 * seller name, introduction, phone and code into the static KEY_ONE to KEY_FOUR fields, reads the
 * chosen trade category and adds the seller authorization fragment to the login container.
 * Progress updates drive the wheel. Failure restores the controls, shows a toast and, for a
 * clock-skew error, a time dialog.
 */
package com.privolin.pplive.ui;

import android.view.View;

import com.alibaba.sdk.android.oss.model.OSSException;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.model.AliyunUploadListener;
import com.privolin.pplive.util.AppPreferences;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.ToastManager;

/**
 * 阿里云上传监听器
 */
class AliyunUploadCallback implements AliyunUploadListener {
    final FragmentRegister3Business fragment;
    final String sellerName;
    final String sellerCode;

    AliyunUploadCallback(FragmentRegister3Business fragment, String sellerName, String sellerCode) {
        this.fragment = fragment;
        this.sellerName = sellerName;
        this.sellerCode = sellerCode;
    }

    @Override
    public void onSuccess(String requestId, String cacheKey) {
        fragment.headImageView.setEnabled(true);
        fragment.nextStepButton.setEnabled(true);
        fragment.progressWheel.setVisibility(View.GONE);
        FragmentRegister3Business.class.getSimpleName();
        // These static fields carry the registration data onward, so they are filled before
        // FragmentSellerAuth is created and added.
        Constants.StringConstants.KEY_ONE = sellerName;
        Constants.StringConstants.KEY_TWO = fragment.introduceText;
        Constants.StringConstants.KEY_THREE = fragment.contactPhone;
        Constants.StringConstants.KEY_FOUR = sellerCode;
        fragment.categoryId = AppPreferences.getTradeSelectInfo();
        fragment.dismissLoadingDialog();
        // 提交申请
        FragmentSellerAuth registerAuth = new FragmentSellerAuth();
        fragment.setFragmentNext(registerAuth);
        fragment.addFragment(R.id.activityLoginContainer, registerAuth);
    }

    @Override
    public void onProgress(String requestId, int currentSize, int totalSize) {
        // The wheel works in degrees, so progress maps to 0 to 360, while the label uses 0 to 100.
        // Multiplying by a long first keeps large byte counts from overflowing int. Example: 512
        // of 2048 bytes gives 90 degrees and 25%.
        fragment.progressWheel.setProgress((int) (currentSize * 360L / totalSize));
        fragment.progressWheel.setText((currentSize * 100L / totalSize) + "%");
        LogUtils.e(fragment.simpleClassName, "上传" + (currentSize * 100L / totalSize) + "%");
    }

    @Override
    public void onFailure(String requestId, OSSException e) {
        fragment.dismissLoadingDialog();
        // The loading dialog is always dismissed, but the views are touched only while the
        // fragment still has a host activity.
        if (fragment.hostActivity != null) {
            fragment.headImageView.setEnabled(true);
            fragment.nextStepButton.setEnabled(true);
            fragment.nextStepButton.setText(fragment.getString(R.string.done));
            fragment.progressWheel.setVisibility(View.GONE);
            ToastManager.getInstance().makeToast(fragment.hostActivity, fragment.getString(R.string.upload_img_failed));
            try {
                e.printStackTrace();
                // Reading the response code sits inside try, so any exception raised there is only
                // logged.
                if (e.getOssRespInfo().getCode().equals("RequestTimeTooSkewed")) {
                    FragmentRegister3Business.showTimeErrorDialog(fragment.hostActivity);
                }
            } catch (Exception e1) {
                LogUtils.i(fragment.simpleClassName, "图片上传失败，错误位置……");
            }
        }

    }
}
