/*
 * Loading callback for one cell of the ActivityPostPhotoAndText photo grid that reacts only to
 * failure. It logs the path it was built with and puts the default background into the image view
 * captured at construction, not the view the loader passes.
 */
package com.privolin.pplive.ui;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.privolin.pplive.R;
import com.privolin.pplive.util.LogUtils;

/**
 * A grid cell whose picture cannot be loaded shows the default background instead.
 */
class ImageLoadFailListener extends SimpleImageLoadingListener {

    final ActivityPostPhotoAndText.ImageGridAdapter adapter;
    final ImageView imageView;
    final String imagePath;

    ImageLoadFailListener(ActivityPostPhotoAndText.ImageGridAdapter adapter, ImageView imageView, String imagePath) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.imagePath = imagePath;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        LogUtils.e("ImageLoadFailListener", "图片加载失败： " + imagePath);
        imageView.setImageResource(R.drawable.default_background);
    }
}
