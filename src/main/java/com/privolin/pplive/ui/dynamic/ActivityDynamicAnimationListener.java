/*
 * Ends a popup show or hide animation on ActivityDynamic. It records the view as the current
 * popup, collapses the view to GONE only for a hide, and then clears the animating flag.
 */
package com.privolin.pplive.ui.dynamic;

import android.view.View;
import android.view.animation.Animation;

import com.privolin.pplive.model.SimpleAnimationListener;

class ActivityDynamicAnimationListener extends SimpleAnimationListener {
    
    final ActivityDynamic activity;
    final View view;
    final boolean visible;
    
    ActivityDynamicAnimationListener(ActivityDynamic activity, View view, boolean visible) {
        this.activity = activity;
        this.view = view;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.popupView = view;
        if (!visible) {
            view.setVisibility(View.GONE);
        }
        activity.animating = false;
    }

}
