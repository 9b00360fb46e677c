/*
 * Receives the outcome of an avatar upload to Aliyun OSS for the seller account page. On success
 * it passes the new object key to the fragment and shows the image in the avatar view. On failure
 * it hides the loading dialog and shows an error toast; for a clock-skew error it also shows the
 * time error dialog.
 */
package com.privolin.pplive.ui;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.model.OSSException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.R;
import com.privolin.pplive.model.AliyunUploadListener;
import com.privolin.pplive.util.ImageOptions;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.ToastManager;

class SellerAliyunUploadListener implements AliyunUploadListener {
    final FragmentSellerAccountInfo fragment;

    SellerAliyunUploadListener(FragmentSellerAccountInfo info) {
        fragment = info;
    }

    @Override
    public void onSuccess(String key, String url) {
        // The key is passed on only while the fragment is still attached.
        if (!fragment.isDetached()) {
            fragment.updateHeadImage(key);
        }
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage("file://" + url, fragment.headImageView, ImageOptions.getRoundCornerImageOptions(5));
        }
    }

    @Override
    public void onProgress(String key, int currentSize, int totalSize) {
        // Progress is ignored; the only check is the attached state.
        if (fragment.isDetached()) {
            return;
        }
    }

    @Override
    public void onFailure(String key, OSSException e) {
        // Nothing is shown once the fragment has detached.
        if (fragment.isDetached()) {
            return;
        }
        fragment.dismissLoadingDialog();
        ToastManager.getInstance().makeToast(fragment.hostActivity, fragment.getString(R.string.upload_img_failed));
        try {
            e.printStackTrace();
            // OSS returns RequestTimeTooSkewed when the device clock is too far from the server's,
            // so a dialog about the time is shown.
            if (e.getOssRespInfo().getCode().equals("RequestTimeTooSkewed")) {
                FragmentRegister3Business.showTimeErrorDialog(fragment.hostActivity);
            }
        } catch (Exception ex) {
            // Exceptions raised while reading the response code are logged here rather than
            // escaping the callback.
            LogUtils.i(fragment.simpleClassName, "\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff0c\u9519\u8bef\u4f4d\u7f6e\u2026\u2026" + ex.getMessage());
        }
    }
}
