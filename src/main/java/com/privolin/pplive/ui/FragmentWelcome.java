/*
 * Shows a welcome pager with dot indicators and an enter button on the last page.
 * onActivityCreated initialises the image loader, clears its disk cache and posts a message, and
 * 100 ms later handleMessage wires up the pager, adapter, indicators and enter listener.
 * onPageSelected moves the selected dot and shows or hides the enter button and the indicator row.
 * onDestroy releases the pager and drops the setup message if it has not yet run.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.Application;
import com.privolin.pplive.R;
import com.privolin.pplive.util.ImageOptions;

public class FragmentWelcome extends FragmentBase implements ViewPager.OnPageChangeListener {

  /**
   * Its length marks the last page: with three entries, page index 2 shows the enter button.
   */
  String[] pageImages = new String[] {
      "s1.png",
      "s2.png",
      "s3.png"
  };

  private LinearLayout indicatorContainer;
  private ViewPager viewPager;
  private int currentPage;

  View stepIntoButton;
  private GestureDetectorCompat gestureDetector;

  /**
   * Starts as the first indicator child; indicators are fetched by page index, so the container
   * needs one child per page.
   */
  private ImageView currentIndicator;

  private Handler handler10 = new Handler(this);

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_welcome, container, false);
    return rootView;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    stepIntoButton = rootView.findViewById(R.id.stepIntoBtn);
    ImageOptions.initImageLoader(Application.sharedInstance().getApplicationContext());
    ImageLoader.getInstance().clearDiskCache();
    handler10.sendEmptyMessageDelayed(0, 100);
  }

  @Override
  public boolean handleMessage(Message msg) {
    // Skips setup if the fragment lost its host or was detached before the delayed message
    // arrived.
    if (hostActivity == null || isDetached()) {
      return true;
    }
    indicatorContainer = (LinearLayout) rootView.findViewById(R.id.pagerIndicatorContainer);
    currentIndicator = (ImageView) indicatorContainer.getChildAt(0);
    viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
    viewPager.setOnPageChangeListener(this);
    // A limit of 4 is above the three pages, so every page stays alive.
    viewPager.setOffscreenPageLimit(4);
    viewPager.setAdapter(new WelcomePagerAdapter(this));
    viewPager.setCurrentItem(0);
    stepIntoButton.setOnClickListener(new WelcomeEnterClickListener(this));
    return true;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (viewPager != null) {
      viewPager.removeAllViews();
      viewPager.setAdapter(null);
    }
    pageImages = null;
    gestureDetector = null;
    handler10.removeMessages(0);
    viewPager = null;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Hides the toolbar entirely on this screen.
    toolbarConfig.toolbarVisibility = View.GONE;
    toolbarConfig.menuEnabled = false;
    setToolbar();
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    currentPage = position;
    // The last page fades the enter button in from 0 and hides the dots; any other page fades it
    // out from 1 and shows the dots.
    if (position == pageImages.length - 1) {
      ViewCompat.setAlpha(stepIntoButton, 0);
      ViewCompat.animate(stepIntoButton).alpha(1).setDuration(300).setListener(
          new WelcomeShowAnimListener(this)).start();
      stepIntoButton.setVisibility(View.VISIBLE);
      indicatorContainer.setVisibility(View.GONE);
    } else {
      ViewCompat.setAlpha(stepIntoButton, 1);
      ViewCompat.animate(stepIntoButton).alpha(0).setDuration(300).setListener(
          new WelcomeHideAnimListener(this)).start();
      indicatorContainer.setVisibility(View.VISIBLE);
    }
    // Unmarks the old dot before marking the new one, so only one dot shows as selected.
    currentIndicator.setImageResource(R.drawable.unselected);
    ImageView newIndicator = (ImageView) indicatorContainer.getChildAt(position);
    newIndicator.setImageResource(R.drawable.selected);
    currentIndicator = newIndicator;
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

}
