/*
 * Hide-animation listener for the coupon verification screen: the barcode view stays visible while
 * the animation plays and is set to GONE only when it ends.
 */
package com.privolin.pplive.ui;

import android.view.View;

import com.privolin.pplive.model.SimpleViewPropertyAnimatorListener;

/**
 * 隐藏{@code View}的动画监听器
 */
class VerifyCouponHideListener extends SimpleViewPropertyAnimatorListener {

    /**
     * 主体对象{@code FragmentVerifyCoupon}
     */
    final FragmentVerifyCoupon fragment;

    /**
     * 构造函数
     */
    VerifyCouponHideListener(FragmentVerifyCoupon fragment) {
        this.fragment = fragment;
    }

    /**
     * 回调事件
     */
    @Override
    public void onAnimationEnd(View view) {
        fragment.barcodeView.setVisibility(View.GONE);
    }
}
