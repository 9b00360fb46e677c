/*
 * Ends a show or hide animation on ActivityDynamicDetail. It stores the view as the detail's
 * animated view, sets the view to GONE only for a hide, and then clears the animating flag.
 */
package com.privolin.pplive.ui.dynamic;

import android.view.View;
import android.view.animation.Animation;

import com.privolin.pplive.model.SimpleAnimationListener;

class DynamicDetailAnimationListener extends SimpleAnimationListener {
    
    final ActivityDynamicDetail detail;
    final View view;
    final boolean visible;
    
    DynamicDetailAnimationListener(ActivityDynamicDetail detail, View view, boolean visible) {
        this.detail = detail;
        this.view = view;
        this.visible = visible;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        detail.animatedView = view;
        if (!visible) {
            view.setVisibility(View.GONE);
        }
        detail.animating = false;
    }

}
