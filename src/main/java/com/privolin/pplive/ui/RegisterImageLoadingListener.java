/*
 * Reacts to the registration avatar loading through Universal Image Loader. A completed load
 * assigns a fresh upload key built from the user's id and a unique string; a failed load clears
 * the key and shows a short toast.
 */
package com.privolin.pplive.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;

//  用户上传自己图片
class RegisterImageLoadingListener extends SimpleImageLoadingListener {
    final FragmentRegister3Business b;
    RegisterImageLoadingListener(FragmentRegister3Business business) {
        b = business;
    }
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The superclass handler runs before the fragment's own key is set.
        super.onLoadingComplete(imageUri, view, loadedImage);
        //设置头像名字
        b.headImageKey = FragmentBase.currentLoginUser.getUser().getDmId() + "/" + StringUtils.getUniqueString() +
                ".jpeg";
    }
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The superclass handler runs before the fragment's own key is reset.
        super.onLoadingFailed(imageUri, view, failReason);
        //设置头像名字
        b.headImageKey = "";
        // Because the key is reset, a failed pick does not leave the key from an earlier image in
        // place.
        ToastManager.getInstance().makeText(b.hostActivity, "\u56fe\u7247\u9009\u62e9\u5931\u8d25,\u8bf7\u518d\u8bd5\u4e00\u6b21", Toast.LENGTH_SHORT);
    }
}
