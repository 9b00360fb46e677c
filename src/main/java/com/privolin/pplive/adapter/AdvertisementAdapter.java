/*
 * Feeds an endless ad-image carousel. getCount reports Integer.MAX_VALUE, and getView maps any
 * position onto the ad list by modulo and loads that image with no caching. It also attaches an
 * AdvertisementClickListener that repeats the same lookup when the row is tapped.
 */
package com.privolin.pplive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.R;
import com.privolin.pplive.model.AdvertisementBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告Adapter
 */
public class AdvertisementAdapter extends BaseAdapter {
    /**
     * Package-private, like context, because AdvertisementClickListener reads both directly; the
     * constructor swaps this empty list for the caller's list, which may be null.
     */
    List<AdvertisementBean> advertisements = new ArrayList<>();
    Context context;
    private DisplayImageOptions displayOptions;
    private LayoutInflater inflater;

    {
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .build();
    }

    public AdvertisementAdapter(Context context, List<AdvertisementBean> advertisements) {
        this.advertisements = advertisements;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE; // 无限大
    }

    @Override
    public Object getItem(int position) {
        return advertisements.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ppmain_iamge_item, null);   // 图片布局
        }

        ImageView imageView = (ImageView) convertView.findViewById(R.id.imgView);

        // A null or empty list skips loading, so a recycled row keeps whatever image it showed
        // before.
        if(advertisements != null && advertisements.size() > 0){
            // Example: with 3 ads, position 7 gives 7 % 3 = 1, the second ad.
            String url = advertisements.get(position % advertisements.size()).getImgUrl();
            ImageLoader.getInstance().displayImage(url, imageView, displayOptions);
        }

        // A fresh listener per bind replaces the recycled view's old one, so taps follow the
        // position now shown.
        convertView.setOnClickListener(new AdvertisementClickListener(this, position));

        return convertView;
    }
}
