/*
 * Draws a filled circle behind centered text, with a background color and radius read from the
 * RoundedTextView styleable attributes.
 */
package com.privolin.pplive.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.privolin.pplive.R;

public class RoundedTextView extends TextView {
    private int backgroundColor = 0;
    private float radius = 0;
    private int textColor = 0;

    private Paint paint;

    public RoundedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundedTextView, 0, 0);
            // Without the color attribute the circle is opaque black.
            int defaultColor = Color.parseColor("#ff000000");
            backgroundColor = array.getColor(1, defaultColor);
            // Without the dimension attribute the radius stays 0, which onDraw treats as
            // size-from-view.
            radius = array.getDimension(0, 0);
            array.recycle();
        }
        paint = getPaint();
        if (getTextColors() != null) {
            textColor = getTextColors().getDefaultColor();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (radius <= 0) {
            // A radius of zero or less is set on the first draw to half the shorter side, using
            // integer division, e.g. 120x81 gives 40; the field then keeps that value.
            radius = width > height ? height / 2 : width / 2;
        }
        paint.setColor(backgroundColor);
        // The circle is drawn before super.onDraw so the text lands on top of it.
        canvas.drawCircle(width / 2, height / 2, radius, paint);
        paint.setColor(textColor);
        super.onDraw(canvas);
    }
}
