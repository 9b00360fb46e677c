/*
 * Enter-button handler on the welcome screen that swaps in FragmentSplash. The splash fragment is
 * added to the splash container first, and the welcome fragment then removes itself without
 * animation.
 */
package com.privolin.pplive.ui;

import android.view.View;

import com.privolin.pplive.R;

/**
 * 点击进入app监听器
 */
class WelcomeEnterClickListener implements View.OnClickListener {

    /**
     * 主体对象{@code FragmentWelcome}
     */
    final FragmentWelcome fragment;

    /**
     * 构造函数
     */
    WelcomeEnterClickListener(FragmentWelcome fragment) {
        this.fragment = fragment;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        fragment.addFragment(R.id.activitySplashContainer, new FragmentSplash());
        fragment.removeFragmentWithNoAnim(fragment);
    }
}
