/*
 * Shows image URLs as square grid cells of imageSize pixels. Each bind sizes the cell's ImageView,
 * asks ImageUrlUtils for a URL sized to the cell and starts a load. The load uses a placeholder
 * while loading and on failure, disk-only caching, RGB_565 bitmaps and a 300 ms fade-in. A
 * GridImageLoadingListener also sets the finished bitmap.
 */
package com.privolin.pplive.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.privolin.pplive.R;
import com.privolin.pplive.ui.customeview.ImageUrlUtils;

/**
 * 图片展示GridView Adapter
 */
public class ImageGridAdapter extends ArrayAdapter<String> {

    private String[] images;
    private int imageSize;
    private DisplayImageOptions displayOptions;
    private String logTag = getClass().getSimpleName();

    public ImageGridAdapter(Context context, String[] images, int imageSize) {
        // ArrayAdapter keeps the array as a fixed-size list, so getItem and getCount read it, but
        // add or remove throw UnsupportedOperationException.
        super(context, 0, images);
        setImages(images);
        setImageSize(imageSize);

        initDisplayOptions();
    }

    private void initDisplayOptions() {
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha; with memory caching off,
        // every bind decodes from the disk cache or the network again.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .showImageOnFail(R.drawable.default_background)
                .showImageOnLoading(R.drawable.default_background)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(false)
                .displayer(new FadeInBitmapDisplayer(300))
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    private void setImages(String[] images) {
        this.images = images;
    }

    private void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder gridViewHolder;
        if (convertView == null) {

            convertView = LayoutInflater.from(getContext()).inflate(R.layout.dynamic_image_gridview_item_layout, parent, false);
            gridViewHolder = new GridViewHolder();
            convertView.setTag(gridViewHolder);
            gridViewHolder.imageView = (ImageView) convertView.findViewById(R.id.dynamicImage);

        } else {
            gridViewHolder = (GridViewHolder) convertView.getTag();
        }

        String imageUrl = getItem(position);
        // LinearLayout params presume the ImageView's parent in the item layout is a LinearLayout.
        gridViewHolder.imageView.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
        ImageSize size = new ImageSize(imageSize, imageSize);
        String sizeImageUrl = ImageUrlUtils.getSpecifiedSizeImageUrl(imageUrl, imageSize, imageSize, 100);
        // displayImage binds the request to the holder's ImageView, so an earlier load for a
        // reused view is cancelled; the listener still receives the callbacks.
        ImageLoader.getInstance().displayImage(sizeImageUrl, gridViewHolder.imageView, displayOptions, new GridImageLoadingListener(this, gridViewHolder));
        return convertView;
    }

    /**
     * Package-private so GridImageLoadingListener can hold it; as an inner class, each holder also
     * references this adapter.
     */
    class GridViewHolder {
        ImageView imageView;
    }
}
