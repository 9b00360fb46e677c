/*
 * Wraps a RecyclerView in a RelativeLayout to give it an elastic overscroll. Each touch goes to
 * the RecyclerView and then to a gesture detector with a BounceGestureListener bound to this view.
 * applyDrag shifts the list by translation. On finger-up, resetPosition animates it back to 0 over
 * 250 ms, and while isResetting is true the container intercepts and consumes touches.
 */
package com.privolin.pplive.ui.customeview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.privolin.pplive.R;

public class BounceRecyclerView extends RelativeLayout {
	
	RecyclerView recyclerView;
	private GestureDetectorCompat gestureDetector;

	boolean isTopBounce;
	boolean isBottomBounce;
	float offsetY;
	boolean isMoved;
	boolean isResetting;
	boolean isResetStarted;
	
	public BounceRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	public BounceRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public BounceRecyclerView(Context context) {
		super(context);
		initView();
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public BounceRecyclerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}
	
	private void initView() {
		recyclerView = (RecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.bounce_recycler_view, this, true).findViewById(R.id.recyclerView);
		gestureDetector = new GestureDetectorCompat(getContext(), new BounceGestureListener(this));
	}
	
	/**
	 * The list moves one third of the distance, in the opposite direction: a distance of 30 lowers
	 * offsetY by 10. Once |offsetY| passes 300, further drags are ignored.
	 */
	final void applyDrag(float distance) {
		if(Math.abs(offsetY) > 300.0F) {
			return;
		}
		offsetY -= distance / 3.0F;
		ViewCompat.setTranslationY(recyclerView, offsetY);
		isMoved = true;
	}
	
	public RecyclerView getRecyclerView() {
		return recyclerView;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event reaches the RecyclerView first, so normal scrolling keeps working.
		recyclerView.dispatchTouchEvent(ev);
		if(isResetting) {
			resetPosition();
		} else {
			gestureDetector.onTouchEvent(ev);
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Returning true for the down event keeps the gesture's later events coming to
				// this view.
				return true;
			case MotionEvent.ACTION_UP:
				resetPosition();
				break;
			}
			return super.dispatchTouchEvent(ev);
		}
		return true;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(isResetting) return true;
		return super.onInterceptTouchEvent(ev);
	}

	private void resetPosition() {
		// While isResetStarted is true, no second return animation is started.
		if(!isResetStarted) {
			isResetting = true;
			isMoved = false;
			isResetStarted = true;
			ViewCompat.animate(recyclerView).translationY(0).setDuration(250L).setListener(new BounceAnimatorListener(this)).start();
		}
	}
}
