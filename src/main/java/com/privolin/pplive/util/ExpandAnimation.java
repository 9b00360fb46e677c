/*
 * Grows a view's layout height linearly from 0 toward a target height, then returns the height to
 * WRAP_CONTENT on the final frame so the content decides the size afterward.
 */
package com.privolin.pplive.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ExpandAnimation extends Animation {
    final View target;
    final int startHeight;
    ExpandAnimation(View v, int h){
        target = v;
        startHeight = h;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // For example, a target of 200 at time 0.5 gives a height of 100; willChangeBounds
        // returning true marks this as a layout-changing animation.
        target.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (startHeight * interpolatedTime);
        target.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
