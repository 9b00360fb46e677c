/*
 * Completes a fade-out of the activity's warning view: once the animation ends, the view is set to
 * GONE, so it stops taking layout space rather than staying as a transparent view.
 */
package com.privolin.pplive.ui;

import android.view.View;

import com.privolin.pplive.model.SimpleViewPropertyAnimatorListener;

/**
 * 隐藏{@code View}的渐隐动画监听器
 */
class ActivityFadeOutListener extends SimpleViewPropertyAnimatorListener {

    /**
     * 主体对象
     */
    final ActivityBase activity;

    /**
     * 构造函数
     */
    ActivityFadeOutListener(ActivityBase activity) {
        this.activity = activity;
    }

    /**
     * 回调事件
     */
    @Override
    public void onAnimationEnd(View view) {
        activity.warningView.setVisibility(View.GONE);
    }
}
