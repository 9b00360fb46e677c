/*
 * Load callback for one ImageGridAdapter cell: after the base handler runs, it sets the loaded
 * bitmap directly on the ImageView of the holder captured when the cell was bound.
 */
package com.privolin.pplive.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class GridImageLoadingListener extends SimpleImageLoadingListener {
    final ImageGridAdapter adapter;
    final ImageGridAdapter.GridViewHolder holder;

    GridImageLoadingListener(ImageGridAdapter adapter, ImageGridAdapter.GridViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        holder.imageView.setImageBitmap(loadedImage);
    }
}
