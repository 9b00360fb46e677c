/*
 * A ViewPager that, during a drag, keeps its parent from taking the touch while the motion is
 * mostly horizontal and lets the parent take it otherwise.
 */
package com.privolin.pplive.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class InnerViewPager extends ViewPager {
	private float downX, downY;
	
	public InnerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public InnerViewPager(Context context) {
		super(context);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int downLen = 0;
		 int moveLen = 0;
		// 此处对分派机制进行一下处理
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 记录起点
			downX = ev.getRawX();
			downY = ev.getRawY();
			break;
			
		case MotionEvent.ACTION_MOVE:
			// 记录移动的量
			float mx = ev.getRawX();
			float my = ev.getRawY();
			// Raw screen coordinates are rounded to whole pixels; a move of 30 across and 10 down
			// blocks the parent, while a tie such as 10 and 10 lets it intercept.
			moveLen = (int) (mx - downX + 0.5f);
			downLen = (int) (my - downY + 0.5f);
			
			
			// 表示左右滑动
			if (Math.abs(moveLen) > Math.abs(downLen)) {
				// 不允许父view滚动
				getParent().requestDisallowInterceptTouchEvent(true);

			} else {
				// 允许父view滚动
				getParent().requestDisallowInterceptTouchEvent(false);
			}

			break;
			
		}

		return super.onTouchEvent(ev);
	}

}
