/*
 * After a photo for the seller avatar is compressed, stores the file path and a fresh object key
 * on the fragment and marks the image as changed. It then starts the upload behind a loading
 * dialog; a failed compression only shows a toast.
 */
package com.privolin.pplive.ui;

import android.net.Uri;

import com.privolin.pplive.Application;
import com.privolin.pplive.R;
import com.privolin.pplive.util.image.ImageCompressor;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;

import java.io.File;

//压缩拍摄照片
class SellerCompressListener implements ImageCompressor.BitmapCompressCallback {
    final FragmentSellerAccountInfo fragment;
    final File file;

    SellerCompressListener(FragmentSellerAccountInfo info, File file) {
        fragment = info;
        this.file = file;
    }

    @Override
    public void onCompressBitmapDone() {
        fragment.imagePath = file.getAbsolutePath();
        String imagePath = Uri.fromFile(file).toString();
        // The key has the form userId/unique.jpeg, so every upload gets a new name.
        fragment.imageKey = FragmentBase.currentLoginUser.getUser().getDmId() + "/" + StringUtils.getUniqueString() + ".jpeg";
        fragment.imageChanged = true;
        fragment.showDefaultLoading();
        // Runs last, after the path, key and changed flag above are in place.
        fragment.uploadHeadImage();
    }

    @Override
    public void onCompressBitmapFail() {
        ToastManager.getInstance().makeToast(Application.instance, R.string.image_parse_fail);
    }
}
