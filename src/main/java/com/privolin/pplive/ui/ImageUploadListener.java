package com.privolin.pplive.ui;

import android.view.View;
import android.widget.Toast;

import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.util.BulkImageUploader;
import com.privolin.pplive.util.ToastManager;

import java.util.List;

/**
 * Shows each image's upload progress on its grid cell, then posts the text with the cloud keys
 * (request type 1) once every image is up.
 */
class ImageUploadListener implements BulkImageUploader.BulkUploadListener {

    final ActivityPostPhotoAndText activity;
    final String dynamicText;

    ImageUploadListener(ActivityPostPhotoAndText activity, String dynamicText) {
        this.activity = activity;
        this.dynamicText = dynamicText;
    }

    /**
     * The cell of an image is grid child imageID, as publishDynamic builds the upload list.
     */
    private ActivityPostPhotoAndText.ImageItemHolder holderOf(BulkImageUploader.UploadImage image) {
        View cell = activity.photoGridView.getChildAt(image.imageID);
        return cell == null ? null : (ActivityPostPhotoAndText.ImageItemHolder) cell.getTag();
    }

    @Override
    public void onImageUploadProgress(BulkImageUploader.UploadImage image, int byteCount, int totalSize) {
        ActivityPostPhotoAndText.ImageItemHolder holder = holderOf(image);
        if (holder != null && totalSize > 0) {
            holder.progressWheel.setVisibility(View.VISIBLE);
            holder.progressWheel.setProgress((int) (360L * byteCount / totalSize));
            holder.progressWheel.setText(100L * byteCount / totalSize + "%");
        }
    }

    @Override
    public void onImageUploadSucceed(BulkImageUploader.UploadImage image) {
        hideProgress(image);
    }

    @Override
    public void onImageUploadFailed(BulkImageUploader.UploadImage image) {
        hideProgress(image);
    }

    private void hideProgress(BulkImageUploader.UploadImage image) {
        ActivityPostPhotoAndText.ImageItemHolder holder = holderOf(image);
        if (holder != null) {
            holder.progressWheel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFinished(List<BulkImageUploader.UploadImage> failedImages) {
        if (failedImages == null || failedImages.isEmpty()) {
            ApiManager.getHttpUtils().uploadDynamic(dynamicText, activity.cloudKeys.toArray(new String[0]), 0, 1, activity);
        } else {
            // The post is not sent; publishing ends and the publish button comes back.
            activity.publishing = false;
            activity.progressView.setVisibility(View.GONE);
            activity.rightMenuView.setVisibility(View.VISIBLE);
            ToastManager.getInstance().makeText(activity, "图片上传失败，请重试", Toast.LENGTH_SHORT);
        }
    }
}
