/*
 * Full-screen image viewer. onCreate reads the image list from the intent, sets it on a ViewPager
 * whose adapter makes one zoomable PhotoView per page, and jumps to the requested page. onResume
 * sets the toolbar title each time the screen comes back.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.model.ImageInfo;
import com.privolin.pplive.util.ImageOptions;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * Pages through the images of the "imageList" extra (ArrayList of ImageInfo, uri1 shown), starting
 * at the "position" extra.
 */
public class ImagePagerActivity extends ActivityBase {

    ArrayList<ImageInfo> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = (ArrayList<ImageInfo>) getIntent().getSerializableExtra("imageList");
        // A missing extra becomes an empty list, so the pager simply shows no pages instead of
        // failing in getCount.
        if (images == null) {
            images = new ArrayList<>();
        }
        ViewPager viewPager = new ViewPager(this);
        viewPager.setAdapter(new ImagePagerAdapter());
        addContentView(viewPager);
        // The adapter is set before setCurrentItem so that the requested page can be selected.
        // Without a "position" extra the first image is shown.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        setToolbarMiddleTitle("查看照片");
    }

    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the PhotoView itself, because instantiateItem returns it,
            // so an identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            container.addView(photoView);
            ImageLoader.getInstance().displayImage(images.get(position).getUri1(), photoView,
                    ImageOptions.getDisplayImageOptions());
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
