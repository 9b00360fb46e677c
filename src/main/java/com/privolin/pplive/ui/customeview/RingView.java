/*
 * Custom view that reads a text, two colors and ring sizes from the RingView styled attributes
 * and, when drawn, stretches one drawable over the area inside the padding. Field initializers set
 * the defaults first, so each constructor's readAttributes call keeps them for any attribute the
 * layout leaves out.
 */
package com.privolin.pplive.ui.customeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.privolin.pplive.R;
import com.privolin.pplive.util.DensityUtils;

public class RingView extends View {

    private String mText;
    private int mBackgroundColor = Color.parseColor("#dedede");
    private int mRingColor = Color.parseColor("#4545e0");
    private float mRingWidth = DensityUtils.dp2px(28);
    private float mRingHeight = DensityUtils.dp2px(25);
    private Drawable mDrawable = getResources().getDrawable(R.drawable.ic_launcher);


    public RingView(Context context) {
        super(context);
        readAttributes(null, 0);
    }

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public RingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr);
    }

    /**
     * The numeric indices are positions in the R.styleable.RingView array, and each getter falls
     * back to the current field value when that attribute is missing; recycle releases the
     * TypedArray.
     */
    private void readAttributes(AttributeSet attrs, int defStyle) {
        TypedArray array =
            getContext().obtainStyledAttributes(attrs, R.styleable.RingView, defStyle, 0);
        mText = array.getString(0);
        mBackgroundColor = array.getColor(3, mBackgroundColor);
        mRingColor = array.getColor(4, mRingColor);
        mRingWidth = array.getDimension(1, mRingWidth);
        mRingHeight = array.getDimension(1, mRingHeight);
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // content area inside the padding
        int contentLeft = getPaddingLeft();
        int contentTop = getPaddingTop();
        int contentRight = getPaddingRight();
        int contentBot = getPaddingBottom();
        // With a 100x80 view and 10 px padding on each side, this gives 80x60 and drawable bounds
        // of (10, 10, 90, 70).
        int contentWidth = getWidth() - contentLeft - contentRight;
        int contentHeight = getHeight() - contentTop - contentBot;

        // draw the drawable over the content area
        if (mDrawable != null) {
            mDrawable.setBounds(contentLeft, contentTop, contentLeft + contentWidth,
                contentTop + contentHeight);
            mDrawable.draw(canvas);
        }
    }
}
