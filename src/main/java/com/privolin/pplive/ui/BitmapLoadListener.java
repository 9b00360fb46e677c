/*
 * Image loader callback for a header row of the dynamics list: the bitmap goes straight into the
 * holder captured at construction, not into the view the loader passes.
 */
package com.privolin.pplive.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Puts the loaded dynamic background into the header row's big logo.
 */
class BitmapLoadListener extends SimpleImageLoadingListener {

    final UserDynamicAdapter adapter;
    final ActivityMyDynamic.DynamicViewHolder holder;

    BitmapLoadListener(UserDynamicAdapter adapter, ActivityMyDynamic.DynamicViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Only success is handled, so a failed or cancelled load leaves the big logo unchanged.
        holder.bigLogo.setImageBitmap(loadedImage);
    }
}
