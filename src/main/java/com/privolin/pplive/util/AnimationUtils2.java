/*
 * Animates views coming into view and resizing. The scale-up snaps a view to a smaller scale and
 * animates it back to full size. The expand and collapse methods resize the view's layout height
 * or width frame by frame through animation objects, passing them the target size. Shorter
 * overloads fall through to the fullest variant, with defaults of 0.9 scale and 450 ms, or 250 ms
 * for resizing. Expanders measure the view, force the size to 0 and make it visible before
 * starting. Collapsers start from the last measured size, so the view should already have been
 * laid out.
 */
package com.privolin.pplive.util;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

public class AnimationUtils2 {
    public static void afterLoadingAnim(final View view) {
        afterLoadingAnim(view, 0.9f);
    }

    public static void afterLoadingAnim(final View view, float scale) {
        afterLoadingAnim(view, scale, 450);
    }

    /**
     * Makes the view visible, sets both axes to the starting scale, then animates each axis back
     * to 1 over duration ms; for example, scale 0.9 grows by a tenth to full size.
     */
    public static void afterLoadingAnim(final View view, float scale, int duration) {
        view.setVisibility(View.VISIBLE);
        ViewCompat.setScaleY(view, scale);
        ViewCompat.setScaleX(view, scale);
        ViewCompat.animate(view).scaleX(1f).setDuration(duration).start();
        ViewCompat.animate(view).scaleY(1f).setDuration(duration).start();
    }

    public static void expand(final View v, Animation.AnimationListener listener) {
        expand(v, 250, listener);
    }

    public static void collapse(final View v, Animation.AnimationListener listener) {
        collapse(v, 250, listener);
    }

    public static void expand(final View v, int duration, Animation.AnimationListener listener) {
        // Measures first to learn the height to expand to, because the height is forced to 0 on
        // the next step.
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        // Zeroing the height before making the view visible keeps the first frame from showing it
        // at full size; ExpandAnimation then grows it to targetHeight.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new ExpandAnimation(v, targetHeight);
        a.setDuration(duration);
        a.setAnimationListener(listener);
        v.startAnimation(a);
    }

    public static void collapse(final View v, int duration, Animation.AnimationListener listener) {
        // Starts from the height of the last measure pass; CollapseAnimation shrinks it toward 0
        // and sets the view GONE at the end.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new CollapseAnimation(v, initialHeight);
        a.setDuration(duration);
        a.setAnimationListener(listener);
        v.startAnimation(a);
    }

    public static void expandHorizantal(final View v, Animation.AnimationListener listener) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetWidth = v.getMeasuredWidth();

        // Same sequence as expand, applied to width, with a fixed 250 ms duration and no duration
        // overload.
        v.getLayoutParams().width = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new ExpandWidthAnimation(v, targetWidth);
        a.setDuration(250);
        a.setAnimationListener(listener);
        v.startAnimation(a);
    }

    public static void collapseHorizantal(final View v, Animation.AnimationListener listener) {
        // Starts from the last measured width, with the same fixed 250 ms duration.
        final int initialWidth = v.getMeasuredWidth();

        Animation a = new CollapseWidthAnimation(v, initialWidth);
        a.setDuration(250);
        a.setAnimationListener(listener);
        v.startAnimation(a);
    }

}
