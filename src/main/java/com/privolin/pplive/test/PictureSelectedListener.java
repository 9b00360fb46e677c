/*
 * Receives a picked image for ActivityPostPhotoTest and stores its path and URI. It keeps the add
 * placeholder after the new image in urlList, generates a cloud key for the current user, records
 * key and path, and refreshes the grid. A toast is shown when the image or its URI is missing.
 */
package com.privolin.pplive.test;

import com.privolin.pplive.ui.ActivityImageLibraryBrowser;
import com.privolin.pplive.util.CouponBackgroundHelper;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.ToastManager;

class PictureSelectedListener implements ActivityImageLibraryBrowser.OnPictureSelectedListener {
    final ActivityPostPhotoTest activity;

    PictureSelectedListener(ActivityPostPhotoTest activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureSelected(ActivityImageLibraryBrowser.Image image) {
        image.getImgPath();
        activity.imageUri = image.imgUriStr;
        /** image ≠ null && image.imagePath ≠ null */
        if ((image != null) && (image.getImgPath() != null)) {
            activity.imagePath = image.getImgPath();
            /** image uri ≠ null */
            if (activity.imageUri != null) {
                // The placeholder is removed first so the new image goes to the end and the
                // placeholder is appended after it. For example, [a, add_pic] becomes [a], then
                // [a, b], then [a, b, add_pic].
                activity.photoAdapter.remove("add_pic");
                int list_size = activity.urlList.size();
                LogUtils.e(activity.logTag, "after remove urlList size = " + activity.urlList.size());
                // An empty list after removal means this is the first pick, so the image goes to
                // index 0 and the placeholder to index 1.
                if (list_size == 0) {
                        activity.photoAdapter.insert(activity.imageUri, 0);
                    /** 删除原来的加号图片，并在最后添加一张加号图片 */
                    activity.photoAdapter.insert("add_pic", 1);
                } else {
                        activity.photoAdapter.insert(activity.imageUri, activity.urlList.size());
                    /** 删除原来的加号图片，并在最后添加一张加号图片 */
                    activity.photoAdapter.insert("add_pic", activity.urlList.size());
                }

                /** 将当前生成的cloudKey添加至列表 */
                activity.imageCloudKey = CouponBackgroundHelper.generateImageCloudKey(activity.loginUser);
                // A null key ends the handler before cloudKeys, imagePaths and the final refresh
                // are touched, although the grid list has already changed.
                if (activity.imageCloudKey == null) { return; }
                activity.cloudKeys.add(activity.imageCloudKey);
                LogUtils.d(activity.logTag, "imagePath=" + activity.imageUri);
                if (activity.imagePath != null) {
                    activity.imagePaths.add(activity.imagePath);
                }
                activity.photoAdapter.notifyDataSetChanged();
            }
        }
        if ((image == null) | (activity.imageUri == null)) {
            ToastManager.getInstance().makeToast(activity.context2, "图片找不到");
        }
    }
}
