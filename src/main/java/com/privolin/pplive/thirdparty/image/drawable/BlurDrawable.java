package com.privolin.pplive.thirdparty.image.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.privolin.pplive.Application;

/**
 * Shows a blurred copy of a bitmap (a box blur of the given radius in pixels, run horizontally and
 * vertically), with an overlay colour drawn over it; an overlay of 0 draws nothing.
 */
public class BlurDrawable extends BitmapDrawable {

    public BlurDrawable(Bitmap source, int radius, int overlayColor) {
        super(Application.instance.getResources(), blur(source, radius, overlayColor));
    }

    private static Bitmap blur(Bitmap source, int radius, int overlayColor) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        if (radius > 0) {
            int[] tmp = new int[w * h];
            boxBlur(pixels, tmp, w, h, radius, 1, w);
            boxBlur(tmp, pixels, h, w, radius, w, 1);
        }
        Bitmap result = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
        if (overlayColor != 0) {
            new Canvas(result).drawColor(overlayColor);
        }
        return result;
    }

    /**
     * Averages each pixel with its neighbours within radius along one direction: lines of length
     * len, step is the distance between neighbours, lineStep the distance between line starts.
     */
    private static void boxBlur(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int p = in[start + k * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
