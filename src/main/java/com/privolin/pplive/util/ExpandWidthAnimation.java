/*
 * Grows a view's layout width linearly from zero toward a target width, then returns sizing to the
 * view with WRAP_CONTENT on the final frame.
 */
package com.privolin.pplive.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/*package*/ final class ExpandWidthAnimation extends Animation {

	final View targetView;
	final int   targetWidth;

	/*package*/ ExpandWidthAnimation(View view, int width) {
		this.targetView  = view;
		this.targetWidth = width;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		ViewGroup.LayoutParams layoutParams = this.targetView.getLayoutParams();
		// Example: targetWidth 200 at time 0.5 gives 100 pixels.
		layoutParams.width = (interpolatedTime == 1.0F) ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (this.targetWidth * interpolatedTime);
		this.targetView.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
