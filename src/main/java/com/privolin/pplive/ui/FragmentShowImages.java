/*
 * Shows one or more images in a swipeable pager, starting at a requested page. onActivityCreated
 * reads the URLs from the host activity's intent: a single "imageUrls" string, or the
 * "imageArrayUrls" list when that string is empty. The inner ImagePagerAdapter inflates one
 * zoomable page per URL and loads each one through ImageLoader while a progress bar shows. The
 * adapter reads the imageUrls field directly, so that list is filled before the adapter is set.
 */
package com.privolin.pplive.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.R;
import com.privolin.pplive.util.ImageOptions;
import com.privolin.pplive.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class FragmentShowImages extends FragmentBase {

    String imageUrl = "";

    /**
     * Starts empty. A single URL is appended to it, while the list extra replaces it outright,
     * possibly with null, which is then reset to an empty list.
     */
    List<String> imageUrls = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_show_images, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        Intent intent = hostActivity.getIntent();
        // With no intent nothing is set up and the pager gets no adapter.
        if (intent != null) {
            imageUrl = intent.getStringExtra("imageUrls");
            // A non-empty single URL takes precedence; the list extra is read only when it is
            // empty or missing.
            if (StringUtils.isEmpty(imageUrl)) {
                imageUrls = intent.getStringArrayListExtra("imageArrayUrls");
            } else {
                imageUrls.add(imageUrl);
            }

            if (imageUrls == null) {
                imageUrls = new ArrayList<>();
            }
            int positionToShow = intent.getIntExtra("positionToShow", 0);

            FrameLayout showImagesContainer = (FrameLayout) rootView.findViewById(R.id.showImagesContainer);

            ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
            viewPager.setAdapter(new ImagePagerAdapter());

            // A position past the end leaves the pager on its first page, for example
            // positionToShow 5 with 3 URLs.
            if (positionToShow < imageUrls.size()) {
                viewPager.setCurrentItem(positionToShow);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied only while the fragment is visible and has a toolbar config, with the menu
        // disabled.
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.middleTitleVisible = true;
            toolbarConfig.title = "查看照片";
            toolbarConfig.navigationVisible = true;
            toolbarConfig.navigationVisible = false;
            toolbarConfig.menuEnabled = false;
            setToolbar();
        }
    }

    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }


        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the inflated view itself as the page key, so identity
            // comparison pairs each page with its view.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and then added to the container, so the pager holds the
            // page until destroyItem removes that same view.
            View layout = View.inflate(hostActivity, R.layout.show_img_item, null);
            final PhotoView photoView = (PhotoView) layout.findViewById(R.id.photoView);
            final ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);
            progressBar.setVisibility(View.VISIBLE);


            container.addView(layout);
            // The progress bar is already visible and is handed, with the adapter, to the listener
            // for this load.
            ImageLoader.getInstance().displayImage(imageUrls.get(position), photoView, ImageOptions.getDisplayImageOptions(), new ImageLoadProgressListener(this, progressBar));
            return layout;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the view that instantiateItem returned for this position.
            container.removeView((View) object);
        }
    }

}
