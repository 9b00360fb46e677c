/*
 * Draws the drawable's bitmap scaled to cover the padded content box and clipped to the largest
 * circle centred in it. A bitmap shader does the work: its local matrix scales and centres the
 * bitmap, and drawCircle shows only the part inside the circle. The paint and the matrix are
 * reused on every draw.
 */
package com.privolin.pplive.ui.customeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its bitmap center-cropped into a circle. Drawables that are not bitmaps are
 * drawn as ImageView draws them.
 */
public class CircleImageView extends ImageView {

    /**
     * Anti-aliased so the circle's edge is smooth; its shader is replaced on every draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Falls back to plain ImageView drawing when there is no bitmap or no room inside the
        // padding, so a circle is never drawn into an empty box.
        if (bitmap == null || width <= 0 || height <= 0) {
            super.onDraw(canvas);
            return;
        }
        float diameter = Math.min(width, height);
        // The larger ratio makes the bitmap cover the whole circle and crops its longer side: in a
        // 200x100 box, a 400x300 bitmap gets diameter 100 and scale max(0.25, 0.333) = 0.333, so
        // it is drawn 133x100.
        float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        matrix.setScale(scale, scale);
        // Centres the scaled bitmap on (cx, cy); in the example above it is moved to (33, 0), so
        // equal parts of its width fall outside the circle on each side.
        matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(cx, cy, diameter / 2f, paint);
    }
}
