/*
 * Adds a rubber-band effect to a ScrollView. When a drag pushes past either edge, it moves
 * contentView with translationY instead of scrolling. Each move adds half the finger's travel to
 * the translation, and release or cancel animates it back to zero. With contentView null the view
 * scrolls normally.
 */
package com.privolin.pplive.ui.customeview;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView that lets its content be pulled past the top or bottom edge (at half the finger's
 * speed) and springs it back on release. Scrolling can be switched off with setScrollable.
 */
public class OverSrollView extends ScrollView {

    ViewGroup contentView;
    private boolean scrollable = true;
    private float lastY;
    private boolean overScrolling;

    public OverSrollView(Context context) {
        this(context, null);
    }

    public OverSrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Turns off the platform edge glow so that only the translation shows the over-scroll.
        setOverScrollMode(OVER_SCROLL_NEVER);
        getViewTreeObserver().addOnGlobalLayoutListener(new OverScrollLayoutListener(this));
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down event may be consumed here rather than in onTouchEvent, so lastY is recorded
        // here too. Otherwise the first move's delta would be measured from a stale position.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) lastY = ev.getY();
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollable) return false;
        if (contentView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dy = ev.getY() - lastY;
                    lastY = ev.getY();
                    boolean atTop = getScrollY() == 0;
                    // Counts as the bottom once the visible window reaches the content's end; for
                    // example, scrollY 600 plus height 400 meets a content height of 1000.
                    boolean atBottom = getScrollY() + getHeight() >= contentView.getHeight();
                    float translation = contentView.getTranslationY();
                    if (overScrolling || (atTop && dy > 0) || (atBottom && dy < 0)) {
                        // Halving gives drag resistance: a 40-pixel move shifts the content by 20
                        // pixels.
                        float next = translation + dy / 2;
                        // stop over-scrolling once the content is back in place
                        if (translation != 0 && Math.signum(next) != Math.signum(translation)) next = 0;
                        contentView.setTranslationY(next);
                        overScrolling = next != 0;
                        // Returning here keeps ScrollView from also scrolling on the same move.
                        if (overScrolling) return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (contentView.getTranslationY() != 0) {
                        ViewCompat.animate(contentView).translationY(0).setDuration(300).start();
                    }
                    overScrolling = false;
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
