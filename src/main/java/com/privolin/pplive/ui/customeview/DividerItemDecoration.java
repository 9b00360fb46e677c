/*
 * Draws a list-divider drawable between the children of a RecyclerView that uses a
 * LinearLayoutManager, following its vertical or horizontal orientation. getItemOffsets reserves
 * the divider's intrinsic height (vertical) or width (horizontal) before every item except adapter
 * position 0. onDrawOver then paints the divider at each attached child's leading edge, and can
 * also draw one before the first item and one after the last child. Both callbacks read the
 * orientation through getOrientation, which throws for any other layout manager, and a null
 * divider makes the decoration do nothing.
 */
package com.privolin.pplive.ui.customeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
	/**
	 * May be null when the theme defines no listDivider, so each callback checks it before using
	 * it.
	 */
	private Drawable divider;
	/**
	 * When false, onDrawOver skips the divider on the first attached child if that child is at
	 * adapter position 0 or has no position.
	 */
	private boolean drawFirst = false;
	/**
	 * When true, onDrawOver adds one more divider just past the last attached child.
	 */
	private boolean drawLast = false;

	public DividerItemDecoration(Context context, AttributeSet attrs) {
		// Resolves android.R.attr.listDivider from the given attributes and the context theme;
		// index 0 of the result is that single requested attribute.
		final TypedArray styledAttributes = context
				.obtainStyledAttributes(attrs,
						new int[] { android.R.attr.listDivider });
		divider = styledAttributes.getDrawable(0);
		styledAttributes.recycle();
	}

	public DividerItemDecoration(Drawable divider) {
		this.divider = divider;
	}

	public DividerItemDecoration(Context context, AttributeSet attrs,
			boolean drawFirst, boolean drawLast) {
		this(context, attrs);
		this.drawFirst = drawFirst;
		this.drawLast = drawLast;
	}

	public DividerItemDecoration(Drawable divider, boolean drawFirst,
			boolean drawLast) {
		this(divider);
		this.drawFirst = drawFirst;
		this.drawLast = drawLast;
	}

	@Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (divider == null) {
            return;
        }
        // Position 0 has nothing before it, and a view without an adapter position yields -1, so
        // neither gets an offset.
        if(parent.getChildPosition(view) < 1) {
            return;
        }
        if(getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            // The offset goes on the leading side only: with a 2px divider, each item from
            // position 1 on gets 2px of space above it.
            outRect.top = divider.getIntrinsicHeight();
        } else {
            outRect.left = divider.getIntrinsicWidth();
        }
    }

	@Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            super.onDrawOver(c, parent, state);
            return;
        }

        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;
        int dividerLength;
        final int orientation = getOrientation(parent);
        final int childCount = parent.getChildCount();

        // In vertical mode every divider spans the padded width and its top and bottom are set per
        // child in the loop; horizontal mode mirrors this with the padded height.
        if (orientation == LinearLayoutManager.VERTICAL) {
            dividerLength = divider.getIntrinsicHeight();
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
        } else {  //horizontal
            dividerLength = divider.getIntrinsicWidth();
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
        }

        int firstIndex = 0;
        // Starting the loop at 1 hides the divider above the very first item; once that item
        // scrolls off, child 0 has a later position and gets its divider again.
        if (!drawFirst && childCount > 0 && parent.getChildPosition(parent.getChildAt(0)) < 1) {
            firstIndex = 1;
        }

        for (int i = firstIndex; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Example: a child with top 200, topMargin 8 and a 2px divider gets divider bounds
                // from 192 to 194.
                top = child.getTop() - params.topMargin;
                bottom = top + dividerLength;
            } else {  //horizontal
                left = child.getLeft() - params.leftMargin;
                right = left + dividerLength;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

        if (drawLast) {
            if (childCount > 0) {
                final View lastChild = parent.getChildAt(childCount - 1);
                final RecyclerView.LayoutParams lastParams = (RecyclerView.LayoutParams) lastChild.getLayoutParams();
                if (orientation == LinearLayoutManager.VERTICAL) {
                    // The divider starts at the last child's bottom plus its bottom margin, so a
                    // child ending at 900 with margin 0 gets a divider from 900 to 900 plus the
                    // divider height.
                    top = lastChild.getBottom() + lastParams.bottomMargin;
                    bottom = top + dividerLength;
                } else {  //horizontal
                    left = lastChild.getRight() + lastParams.rightMargin;
                    right = left + dividerLength;
                }
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

	private int getOrientation(RecyclerView parent) {
		// GridLayoutManager extends LinearLayoutManager and so also passes this check.
		if (parent.getLayoutManager() instanceof LinearLayoutManager) {
			LinearLayoutManager layoutManager = (LinearLayoutManager) parent
					.getLayoutManager();
			return layoutManager.getOrientation();
		} else {
			throw new IllegalStateException(
					"DividerItemDecoration can only be used with a LinearLayoutManager.");
		}
	}
}
