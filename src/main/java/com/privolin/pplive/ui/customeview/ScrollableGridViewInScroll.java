/*
 * GridView meant to sit inside another scrolling parent: it takes its fixed layout height when
 * given unlimited height and leaves vertical moves to itself when it can scroll.
 */
package com.privolin.pplive.ui.customeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class ScrollableGridViewInScroll extends GridView {

	private float lastY;

	public ScrollableGridViewInScroll(Context context) {
		super(context);
	}

	public ScrollableGridViewInScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		// UNSPECIFIED height comes from scrolling parents; a positive layout height then fixes the
		// grid's size, while wrap_content or match_parent keep the measured size.
		if (mode == MeasureSpec.UNSPECIFIED) {
			int height = getLayoutParams().height;
			if (height > 0) {
				setMeasuredDimension(getMeasuredWidth(), height);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		int action = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();
		// dy is the finger's vertical travel since the last recorded point; positive means moving
		// down.
		float dy = y - lastY;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// let the grid scroll itself instead of intercepting
			if (ViewScrollHelper.canScroll(this, false, (int) dy, (int) x, (int) y)) {
				lastY = y;
				return result;
			}
			break;
		default:
			break;
		}
		result = super.onInterceptTouchEvent(ev);
		return result;
	}

}
