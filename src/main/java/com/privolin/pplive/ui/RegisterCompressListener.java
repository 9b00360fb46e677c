/*
 * Finishes the avatar step of business registration after an image is compressed. It records the
 * compressed file path and a new upload key on the fragment, shows the cropped image in the avatar
 * view, and hides the camera icon and hint. A failed compression only shows a toast.
 */
package com.privolin.pplive.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.privolin.pplive.Application;
import com.privolin.pplive.R;
import com.privolin.pplive.ui.customeview.ImageUrlUtils;
import com.privolin.pplive.util.image.ImageCompressor;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;

import java.io.File;

//  压缩路径
class RegisterCompressListener implements ImageCompressor.BitmapCompressCallback {
    final FragmentRegister3Business b;
    final File file;
    RegisterCompressListener(FragmentRegister3Business business, File aFile) {
        b = business;
        file = aFile;
    }
    @Override
    public void onCompressBitmapDone() {
        // The key is the user's id, a slash and a unique string. For example, id 42 gives
        // 42/<unique>.jpeg, so each upload gets a fresh name under the user's prefix.
        b.localImagePath = file.getAbsolutePath();
        //设置头像名字
        b.headImageKey = FragmentBase.currentLoginUser.getUser().getDmId() +
                "/" + StringUtils.getUniqueString() + ".jpeg";
        // 加载头像图片
        try {
            // The preview is decoded from the crop file, not from the compressed file stored
            // above.
            Bitmap bitmap = BitmapFactory.decodeFile(ImageUrlUtils.getCropFile().getPath());
            if (bitmap != null && !bitmap.isRecycled()) {
                b.headImageView.setImageBitmap(bitmap);
            }
        } catch (OutOfMemoryError e) {
            // Decoding a large image can run out of memory; the error is logged, and the icon and
            // hint are still hidden below.
            LogUtils.e(b.simpleClassName, e);
        }
        //  显示头像, 不显示摄像头图像和提示
        b.photoIconTextContainer.setVisibility(View.GONE);
    }
    @Override
    public void onCompressBitmapFail() {
        // Only a toast is shown; the path and key fields keep their previous values.
        ToastManager.getInstance().makeToast(Application.instance, R.string.image_parse_fail);
    }
}
