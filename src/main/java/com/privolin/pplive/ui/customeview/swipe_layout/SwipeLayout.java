/*
 * Lets a FrameLayout row be dragged sideways with ViewDragHelper, so the last child slides away
 * and uncovers the first child. Touches go through onInterceptTouchEvent and onTouchEvent to the
 * drag helper, and its callback clamps the drag between the closed and open left positions. On
 * release the surface settles at one of the two, chosen by fling direction or distance, and
 * computeScroll keeps that settle animation running. open and close make the same moves from code.
 * The open flag is the state shared with an owning SwipeAdapterBase, which hears of each change so
 * it can close other rows in Single mode.
 */
package com.privolin.pplive.ui.customeview.swipe_layout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Row that slides its top (surface, the last child) sideways to reveal the bottom view (the first
 * child). With DragEdge.Right the surface is dragged to the left and the bottom view sits at the
 * right edge. LayDown keeps the bottom view still; PullOut moves it along with the surface.
 */
public class SwipeLayout extends FrameLayout {

    public enum DragEdge {
        Left, Right
    }

    public enum ShowMode {
        LayDown, PullOut
    }

    private final ViewDragHelper dragHelper;
    private DragEdge dragEdge = DragEdge.Right;
    private ShowMode showMode = ShowMode.PullOut;
    /**
     * Changed only through setOpen, so the owner hears of each real change once; onLayout uses it
     * to put an open surface back at its open position.
     */
    private boolean open;
    /**
     * Set by SwipeAdapterBase.bindSwipeLayouts; while it is null, open changes are not reported to
     * anyone.
     */
    SwipeAdapterBase owner;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setDragEdge(DragEdge dragEdge) {
        this.dragEdge = dragEdge;
        // requestLayout makes onLayout place the bottom view again for the new edge or mode.
        requestLayout();
    }

    public void setShowMode(ShowMode showMode) {
        this.showMode = showMode;
        requestLayout();
    }

    public boolean isOpen() {
        return open;
    }

    private View getSurfaceView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private View getBottomView() {
        // With a single child there is no bottom view, so the row cannot be dragged open.
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    /** Surface left position when open: the bottom view's width towards the drag edge. */
    private int openLeft() {
        View bottom = getBottomView();
        int width = bottom == null ? 0 : bottom.getMeasuredWidth();
        // Example: with padding 0 and a 120 px wide bottom view, this gives -120 for
        // DragEdge.Right (surface moved left) and 120 for Left. With no bottom view the open and
        // closed positions are the same.
        return getPaddingLeft() + (dragEdge == DragEdge.Right ? -width : width);
    }

    public void open(boolean smooth) {
        moveTo(openLeft(), smooth);
        // The flag changes at once, even when smooth and the slide is still running.
        setOpen(true);
    }

    public void close(boolean smooth) {
        moveTo(getPaddingLeft(), smooth);
        setOpen(false);
    }

    private void moveTo(int left, boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) return;
        if (smooth) {
            // smoothSlideViewTo only starts the animation; computeScroll steps it on each frame
            // after this invalidate.
            if (dragHelper.smoothSlideViewTo(surface, left, surface.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            // A running settle is stopped first, so it cannot move the surface away again after
            // the jump.
            dragHelper.abort();
            offsetSurface(left - surface.getLeft());
        }
    }

    private void offsetSurface(int dx) {
        View surface = getSurfaceView();
        surface.offsetLeftAndRight(dx);
        View bottom = getBottomView();
        if (bottom != null && showMode == ShowMode.PullOut) {
            // In PullOut mode the bottom view travels by the same dx, so its edge stays against
            // the surface.
            bottom.offsetLeftAndRight(dx);
        }
        invalidate();
    }

    private void setOpen(boolean open) {
        if (this.open == open) return;
        this.open = open;
        if (owner != null) {
            if (open) owner.onOpened(this);
            else owner.onClosed(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        View bottomView = getBottomView();
        if (bottomView != null) {
            int width = bottomView.getMeasuredWidth();
            // The bottom view is pinned to the drag edge inside the padding, and PullOut pushes it
            // one full width further out. Example: row 400 wide, padding 0, bottom 120 wide,
            // Right: l is 280 for LayDown and 400 for PullOut, just past the right edge.
            int l = dragEdge == DragEdge.Right ? right - left - getPaddingRight() - width : getPaddingLeft();
            if (showMode == ShowMode.PullOut) {
                l += dragEdge == DragEdge.Right ? width : -width;
            }
            bottomView.layout(l, bottomView.getTop(), l + width, bottomView.getBottom());
        }
        // super.onLayout lays the surface out at its closed place, so an open row is moved again
        // to its open position. In PullOut this also brings the bottom view back, e.g. from 400 to
        // 280.
        if (surface != null && open) {
            offsetSurface(openLeft() - surface.getLeft());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the later events of the gesture coming, and the drag helper needs
        // them to follow the finger.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the surface can be dragged, and only when a bottom view exists to reveal.
            return child == getSurfaceView() && getBottomView() != null;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // Once a drag starts, the parent, such as a scrolling list, can no longer take the
            // gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            View bottom = getBottomView();
            // A nonzero range lets ViewDragHelper treat horizontal moves as drags; the range is
            // zero when there is no bottom view.
            return bottom == null ? 0 : bottom.getMeasuredWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int closed = getPaddingLeft();
            int opened = openLeft();
            // Clamps left between closed and opened, whichever of the two is smaller. Example with
            // DragEdge.Right, padding 0 and a bottom 120 wide: closed is 0 and opened is -120, so
            // a left of -150 becomes -120 and a left of 30 becomes 0.
            return Math.max(Math.min(closed, opened), Math.min(left, Math.max(closed, opened)));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            View bottom = getBottomView();
            // Dragging moves only the surface, so in PullOut the bottom view is moved here by the
            // same dx.
            if (bottom != null && showMode == ShowMode.PullOut) {
                bottom.offsetLeftAndRight(dx);
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int closed = getPaddingLeft();
            int opened = openLeft();
            float towardsOpen = dragEdge == DragEdge.Right ? -xvel : xvel;
            // A fling towards the open side opens the row and a fling the other way closes it.
            // With no horizontal velocity, the row opens once the surface is more than half the
            // opening width from closed. Example: opening width 120, released at -70: 70 > 60, so
            // it opens.
            boolean shouldOpen = towardsOpen > 0
                    || (towardsOpen == 0 && Math.abs(releasedChild.getLeft() - closed) > Math.abs(opened - closed) / 2);
            dragHelper.settleCapturedViewAt(shouldOpen ? opened : closed, releasedChild.getTop());
            // The flag is set on release, while the settle still runs; the invalidate below starts
            // computeScroll stepping it.
            setOpen(shouldOpen);
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
        }
    }
}
