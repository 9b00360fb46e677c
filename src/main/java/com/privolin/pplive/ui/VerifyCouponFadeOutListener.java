/*
 * Fade-out listener for the coupon verification screen: when the animation ends, the barcode view
 * is set to GONE, so it no longer takes layout space.
 */
package com.privolin.pplive.ui;

import android.view.View;

import com.privolin.pplive.model.SimpleViewPropertyAnimatorListener;

/**
 * 隐藏{@code View}的渐隐动画监听器
 */
class VerifyCouponFadeOutListener extends SimpleViewPropertyAnimatorListener {

    /**
     * 主体对象{@code FragmentVerifyCoupon}
     */
    final FragmentVerifyCoupon fragment;

    /**
     * 构造函数
     */
    VerifyCouponFadeOutListener(FragmentVerifyCoupon fragment) {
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
