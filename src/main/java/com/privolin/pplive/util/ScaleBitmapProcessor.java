/*
 * Image-loader post-processor that resizes each decoded bitmap to exactly the target width and
 * height, without filtering and without keeping the aspect ratio.
 */
package com.privolin.pplive.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

final class ScaleBitmapProcessor implements BitmapProcessor {
    final ImageSize targetSize;
    ScaleBitmapProcessor(ImageSize size){
        targetSize = size;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        return Bitmap.createScaledBitmap(bitmap, targetSize.getWidth(), targetSize.getHeight(), false);
    }
}
