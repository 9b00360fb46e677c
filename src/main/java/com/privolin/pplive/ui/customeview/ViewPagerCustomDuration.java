/*
 * ViewPager with a slower page-scroll animation and gated touch interception. At construction,
 * reflection swaps ViewPager's private scroller for a DurationScroller built with ViewPager's own
 * interpolator. It then applies factor 1.2 and creates a gesture detector wired to a
 * ScrollGestureListener for this pager. Every intercepted event goes through that detector first.
 * ViewPager's own interception is attempted only while blockIntercept is false and touchable is
 * true.
 */
package com.privolin.pplive.ui.customeview;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

public class ViewPagerCustomDuration extends ViewPager {
    final String tag = getClass().getSimpleName();
    public enum SCROLL_DIRECTION{SCROLL_LEFT, SCROLL_RIGHT}
    public interface ScrollDirectionListener
    {
    	public void onScroll(SCROLL_DIRECTION direction, float distance);
    }

    private DurationScroller scroller = null;
    private GestureDetectorCompat gestureDetector;
    
    ScrollDirectionListener scrollDirectionListener;
    /**
     * Starts true and is set back to true on each ACTION_UP; while it is true,
     * onInterceptTouchEvent returns false and the children keep the touch. Nothing in this class
     * sets it to false.
     */
    boolean blockIntercept = true;

    public ViewPagerCustomDuration(Context context) {
        super(context);
        postInitViewPager();
    }

    public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
        super(context, attrs);
        postInitViewPager();
    }

    private void postInitViewPager() {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);

            this.scroller = new DurationScroller(getContext(),(Interpolator)interpolator.get(null));
            scroller.set(this, this.scroller);
            
            setScrollDurationFactor(1.2);

            gestureDetector = new GestureDetectorCompat(getContext(), new ScrollGestureListener(this));
        } catch (Exception e) {
        }
    }

    public void setScrollDurationFactor(double scrollFactor) {
        scroller.setScrollDurationFactor(scrollFactor);
    }
    
    public void setScrollDirectionListener(ScrollDirectionListener directionListener)
    {
    	this.scrollDirectionListener = directionListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	boolean result = false;
    	try
    	{
    		// An IllegalArgumentException from ViewPager's touch handling is printed, and the
    		// event is reported as not consumed.
    		result = super.onTouchEvent(ev);
    	}catch (IllegalArgumentException e)
      {	
    		e.printStackTrace();
      }
    		
      return result;
    }
    
   
    
    
    
    private boolean touchable = true;
    
    public void setTouchable(boolean touchable){
        this.touchable = touchable;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (touchable) {
    	
    	boolean result = false;
    	try
    	{
    		gestureDetector.onTouchEvent(event);
    		// The detector is fed before this reset, so the UP event reaches it while
    		// blockIntercept still holds its earlier value.
    		if (event.getAction() == MotionEvent.ACTION_UP) {
    			blockIntercept = true;
    		}
    		if(!blockIntercept )result = super.onInterceptTouchEvent(event);
    	}catch (IllegalArgumentException e)
      {	
    		e.printStackTrace();
      }
    	return result;
        }else {
        	return false;
        }
    }
    

}
