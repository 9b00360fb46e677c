/*
 * RecyclerView with two switches for touch input, both checked in dispatchTouchEvent.
 */
package com.privolin.pplive.ui.customeview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TouchableRecyclerView extends RecyclerView {
    private boolean touchable = true;

    public boolean dispatchEnabled= true;
    public TouchableRecyclerView(Context context) {
        this(context, null);
    }

    public TouchableRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchableRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTouchable(boolean touchable){
        this.touchable = touchable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	// Checked first: returning false leaves the event unconsumed, so it goes back to the
    	// parent.
    	if(!dispatchEnabled)return false;
        if(touchable){
            return super.dispatchTouchEvent(ev);
        }
        // When not touchable, the event is reported as consumed without reaching the list, so
        // neither the list nor its parents act on it.
        return true;
    }
}
