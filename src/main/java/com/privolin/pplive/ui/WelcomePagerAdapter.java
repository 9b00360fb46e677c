/*
 * Pager adapter for the welcome screen, with one page per entry of the fragment's pageImages. Each
 * page inflates a layout and loads its asset image through the image loader. The inflated view
 * itself serves as the page key.
 */
package com.privolin.pplive.ui;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.R;
import com.privolin.pplive.util.ImageOptions;

/**
 * WelcomePageView的ViewPager适配器
 */
class WelcomePagerAdapter extends PagerAdapter {

    /**
     * 主体对象
     */
    final FragmentWelcome fragment;

    /**
     * 构造函数
     */
    WelcomePagerAdapter(FragmentWelcome fragment) {
        this.fragment = fragment;
    }

    /**
     * 获取Item数目
     */
    @Override
    public int getCount() {
        // The page count follows the array length; for example, three images give three pages.
        return fragment.pageImages.length;
    }

    /**
     * 判断当前视图对象是否合法
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The identity check works because instantiateItem returns the same view it adds to the
        // container.
        return view == object;
    }

    /**
     * 初始化item数据
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int pos) {
        // The layout is inflated without attaching, so that it can be added explicitly below and
        // returned.
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.welcome_page, container, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.welcomePageView);
        ImageLoader.getInstance().displayImage(ImageOptions.generateAssetsImgUri(fragment.pageImages[pos]),
                imageView, ImageOptions.getDisplayImageOptions());

        container.addView(itemView);
        return itemView;
    }

    /**
     * 删除item
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view that instantiateItem added and returned as the key.
        container.removeView((View) object);
    }
}
