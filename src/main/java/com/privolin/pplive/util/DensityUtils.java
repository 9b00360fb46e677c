/*
 * Converts between dp, sp and pixels using display metrics taken from a given Context or from the
 * application context, and turns a vector into an angle. The variants that take a Context return 0
 * when it is null.
 */
package com.privolin.pplive.util;

import android.content.Context;
import android.util.TypedValue;

import com.privolin.pplive.Application;

public class DensityUtils {
    public static int getDPUnit(int dp) {
        // applyDimension multiplies by density and the cast truncates; for example, 10 dp at
        // density 2.75 gives 27.5, which becomes 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                Application.instance.getApplicationContext().getResources().getDisplayMetrics());
    }

    public static final int getDPUnit(Context context, int dp) {
        return context == null
                ? 0
                : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics());
    }

    public static int getSPUnit(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sp,
                Application.instance.getApplicationContext().getResources().getDisplayMetrics());
    }

    public static float dp2px(int dp) {
        return dp2px(Application.instance.getApplicationContext(), dp);
    }

    /**
     * Adds 0.5 before truncating, so it rounds to nearest: 10 dp at density 2.75 gives 28. The int
     * result is widened back to float.
     */
    public static float dp2px(Context context, int dp) {
        return context == null
                ? 0.0f
                : (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    public static int sp2px(float spValue) {
        final float scale = Application.instance.getApplicationContext().getResources().getDisplayMetrics().scaledDensity;
        // Rounds to nearest; for example, 14 sp at scaledDensity 3.0 gives 42.
        return (int) (spValue * scale + 0.5f);
    }

    public static int px2sp(float sp) {
        return px2sp(Application.instance.getApplicationContext(), sp);
    }

    /**
     * Divides by scaledDensity and rounds; for example, 42 px at 3.0 gives 14.
     */
    public static int px2sp(Context context, float pxValue) {
        return context == null
                ? 0
                : (int) (pxValue / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Returns the angle from the y axis in whole degrees. Because both parts are taken as absolute
     * values, the result stays within 0 to 90: x=1, y=1 gives 45; x=1, y=0 gives 90; x=0, y=0
     * gives 0.
     */
    public static int xy2Degree(float x, float y) {
        return (int) (Math.atan2(Math.abs(x), Math.abs(y)) * 180.0 / Math.PI);
    }
}
