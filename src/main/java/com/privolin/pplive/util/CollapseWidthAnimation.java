/*
 * Shrinks a view's layout width linearly from a starting width toward zero during the animation,
 * then hides the view with GONE on the final frame instead of setting a width.
 */
package com.privolin.pplive.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/*package*/ final class CollapseWidthAnimation extends Animation {

	final View targetView;
	final int   startWidth;

	/*package*/ CollapseWidthAnimation(View view, int width) {
		this.targetView = view;
		this.startWidth = width;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (interpolatedTime == 1.0F) {
			this.targetView.setVisibility(View.GONE);
		} else {
			ViewGroup.LayoutParams layoutParams = this.targetView.getLayoutParams();
			// Example: startWidth 200 at time 0.25 gives 200 - 50 = 150 pixels.
			layoutParams.width = this.startWidth - (int) (this.startWidth * interpolatedTime);
			this.targetView.requestLayout();
		}
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
