/*
 * Image-loader post-processor that stretches each bitmap to the exact target width and height
 * without filtering; it behaves the same as ScaleBitmapProcessor.
 */
package com.privolin.pplive.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

final class ScaleBitmapProcessorAlt implements BitmapProcessor {
    final ImageSize targetSize;
    ScaleBitmapProcessorAlt(ImageSize imageSize){
        targetSize = imageSize;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        return Bitmap.createScaledBitmap(bitmap, targetSize.getWidth(), targetSize.getHeight(), false);
    }
}
