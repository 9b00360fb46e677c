/*
 * ViewPager whose interception of child touch events can be switched off with setTouchable.
 */
package com.privolin.pplive.ui.customeview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TouchableViewPager extends ViewPager{


    private boolean touchable = true;


    public TouchableViewPager(Context context) {
        super(context);
    }

    public TouchableViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public void setTouchable(boolean touchable){
        this.touchable = touchable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!touchable){
            // Only interception is disabled; onTouchEvent is not overridden, so events that reach
            // the pager itself are still handled normally.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
