/*
 * Classifies each gesture once, at the first move that passes the touch slop on either axis: a
 * move wider than it is tall counts as horizontal. Until that decision, and for vertical gestures,
 * events take the frame's own pull-to-refresh path. After a horizontal decision they go through
 * dispatchTouchEventSupper, the library's plain ViewGroup dispatch, so the children receive them
 * unchanged.
 */
package com.privolin.pplive.ui.customeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull-to-refresh frame that leaves a gesture alone once it turns out to be a sideways move:
 * isHorizontalMove is set until the gesture ends and the moves go straight to the children.
 */
public class HorizontalDisablePtrFrameLayout extends PtrFrameLayout {

    boolean isHorizontalMove;
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Set once per gesture, so a move that later turns vertical keeps its first classification.
     */
    private boolean decided;

    public HorizontalDisablePtrFrameLayout(Context context) {
        this(context, null);
    }

    public HorizontalDisablePtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalDisablePtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                isHorizontalMove = false;
                decided = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!decided) {
                    float dx = Math.abs(e.getX() - downX);
                    float dy = Math.abs(e.getY() - downY);
                    if (dx > touchSlop || dy > touchSlop) {
                        decided = true;
                        // Ties count as vertical: dx 20 and dy 20 leave the pull handling in
                        // charge.
                        isHorizontalMove = dx > dy;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared here, before the dispatch below, so the ending event goes through the
                // frame's own handling.
                isHorizontalMove = false;
                break;
        }
        return isHorizontalMove ? dispatchTouchEventSupper(e) : super.dispatchTouchEvent(e);
    }
}
