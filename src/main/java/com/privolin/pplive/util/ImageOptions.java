package com.privolin.pplive.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Set-up of the image loader and the display options the screens share.
 */
public class ImageOptions {

    /** Calling it again once the loader is set up changes nothing. */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /** Cached in memory and on disk, EXIF orientation applied, RGB_565. */
    public static DisplayImageOptions getDisplayImageOptions() {
        return baseBuilder().build();
    }

    /** As above, with each bitmap scaled to exactly the given size before it is cached. */
    public static DisplayImageOptions getDisplayImageOptions(ImageSize size) {
        return baseBuilder().preProcessor(new ScaleBitmapProcessor(size)).build();
    }

    /** Shows the image with corners rounded by the given radius in dp. */
    public static DisplayImageOptions getRoundCornerImageOptions(int radiusDp) {
        return baseBuilder().displayer(new RoundedBitmapDisplayer(DensityUtils2.dip2px(radiusDp))).build();
    }

    /** The loader URI of a file in assets/. */
    public static String generateAssetsImgUri(String fileName) {
        return "assets://" + fileName;
    }

    private static DisplayImageOptions.Builder baseBuilder() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }
}
