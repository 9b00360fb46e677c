/*
 * Shrinks a view's layout height linearly from a start height to zero as the animation runs, then
 * hides the view.
 */
package com.privolin.pplive.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class CollapseAnimation extends Animation {
    final View target;
    final int startHeight;
    CollapseAnimation(View t, int h){
        target = t;
        startHeight = h;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // On the final frame the view is set GONE instead of getting height 0, so the height
        // parameter keeps the value from the previous frame.
        if (interpolatedTime == 1) {
            target.setVisibility(View.GONE);
        } else {
            // For example, startHeight 200 at time 0.25 gives 200 - 50 = 150; requestLayout makes
            // the new height take effect.
            target.getLayoutParams().height = startHeight - (int) (startHeight * interpolatedTime);
            target.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
