/*
 * Animation listener that sets the welcome screen's enter button to GONE when its hide animation
 * finishes, so the button stays visible while the animation plays.
 */
package com.privolin.pplive.ui;

import android.view.View;

import com.privolin.pplive.model.SimpleViewPropertyAnimatorListener;

/**
 * 隐藏控件的动画回调监听器
 */
class WelcomeHideAnimListener extends SimpleViewPropertyAnimatorListener {

    /**
     * 主体对象{@code FragmentWelcome}
     */
    final FragmentWelcome fragment;

    /**
     * 构造函数
     */
    WelcomeHideAnimListener(FragmentWelcome fragment) {
        this.fragment = fragment;
    }

    /**
     * 动画结束
     */
    @Override
    public void onAnimationEnd(View view) {
        fragment.stepIntoButton.setVisibility(View.GONE);
    }
}
