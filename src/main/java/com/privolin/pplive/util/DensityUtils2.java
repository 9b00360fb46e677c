package com.privolin.pplive.util;

import com.privolin.pplive.Application;

/**
 * dp to px with the application's display density, rounded to the nearest pixel.
 */
public class DensityUtils2 {
    public static int dip2px(float dp) {
        float density = Application.instance.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
