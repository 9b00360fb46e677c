package com.privolin.pplive.model;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

/**
 * ViewPropertyAnimatorListener with empty callbacks; subclasses override only what they need.
 */
public class SimpleViewPropertyAnimatorListener implements ViewPropertyAnimatorListener {

    @Override
    public void onAnimationStart(View view) {
    }

    @Override
    public void onAnimationEnd(View view) {
    }

    @Override
    public void onAnimationCancel(View view) {
    }
}
