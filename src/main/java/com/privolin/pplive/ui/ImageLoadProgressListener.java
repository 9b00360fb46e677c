/*
 * Image-loader listener that hides a page's progress bar once loading a network image ends,
 * whether it succeeds, fails or is cancelled.
 */
package com.privolin.pplive.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 网络图片加载进度的监听器
 */
class ImageLoadProgressListener implements ImageLoadingListener {

    /**
     * 加载进度的ProgressBar
     */
    final ProgressBar progressBar;

    /**
     * ImagePagerAdapter
     */
    final FragmentShowImages.ImagePagerAdapter holder;

    /**
     * 构造函数
     */
    ImageLoadProgressListener(FragmentShowImages.ImagePagerAdapter holder, ProgressBar progressBar) {
        this.holder = holder;
        this.progressBar = progressBar;
    }

    /**
     * 开始加载
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    /**
     * 加载失败
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A failure also ends loading, so the bar is hidden just as on completion; the fail reason
        // is not shown.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 加载完毕
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 加载取消
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // A cancelled load hides the bar too, so no spinner stays on the page.
        progressBar.setVisibility(View.GONE);
    }
}
