/*
 * Animation listener that sets the welcome screen's enter button to VISIBLE when its show
 * animation ends, so the button appears at the end of the animation rather than at the start.
 */
package com.privolin.pplive.ui;

import android.view.View;

import com.privolin.pplive.model.SimpleViewPropertyAnimatorListener;

/**
 * 显示控件的动画回调监听器
 */
class WelcomeShowAnimListener extends SimpleViewPropertyAnimatorListener {

    /**
     * 主体对象{@code FragmentWelcome}
     */
    final FragmentWelcome fragment;

    /**
     * 构造函数
     */
    WelcomeShowAnimListener(FragmentWelcome fragment) {
        this.fragment = fragment;
    }

    /**
     * 动画结束
     */
    @Override
    public void onAnimationEnd(View view) {
        fragment.stepIntoButton.setVisibility(View.VISIBLE);
    }
}
