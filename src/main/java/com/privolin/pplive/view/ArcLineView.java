/*
 * Draws one rounded corner of a border: a straight vertical edge at the left or right side plus a
 * quarter arc of the given radius. Color, stroke width, radius and corner are read from styled
 * attributes. onDraw picks the shape from corner and reuses one Paint, switching its stroke width
 * between the edge and the thinner arc.
 */
package com.privolin.pplive.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.privolin.pplive.R;

public class ArcLineView extends View {
	private Paint paint;
	private int color = 0;
	private float strokeWidth = 1;
	private float radius = 0; // 圆角弧度大小
	/**
	 * The values are 1, 2, 4 and 8, but the switch in onDraw matches them one at a time, so a
	 * combined value such as 3 draws nothing.
	 */
	private final int TOP_LEFT = 1; 
	private final int TOP_RIGHT = 2; 
	private final int BOTTOM_LEFT = 4; 
	private final int BOTTOM_RIGHT = 8; 
	// 弧角的位置： 左上、右上、左下、右下
	private int corner = TOP_LEFT;
	
	public ArcLineView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		if (attributeSet != null) {
			TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.ArcLineView, 0, 0);
			color = a.getColor(0, 0);
			strokeWidth = a.getDimension(1, 0);
			radius = a.getDimension(2, 0);
			// With attributes present but no corner set, corner becomes 0 and nothing is drawn;
			// with a null attribute set it stays TOP_LEFT.
			corner = a.getInt(3, 0);
			a.recycle();
		}
		
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth); // 画线的宽度
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	
		switch (corner) {
		case TOP_LEFT:
			
			int height = this.getHeight();
			// Full stroke is restored because the arc below halves the shared paint's width; a
			// view shorter than radius gets only the arc.
			if (height >= radius) {
				// 画一条直线
				paint.setStrokeWidth(strokeWidth); // 直线的宽度
				canvas.drawLine(0, radius, 0, height, paint);
			}
			
			// For radius 10 and stroke 4 the box spans 1 to 20 on both axes, and the sweep from
			// -180 to -90 degrees traces its top-left quarter.
			RectF rectFL = new RectF();
			rectFL.left = strokeWidth / 4;
			rectFL.right = radius * 2;
			rectFL.top = strokeWidth / 4;
			rectFL.bottom = radius * 2;
			paint.setStrokeWidth(strokeWidth / 2); // 画线的宽度
			canvas.drawArc(rectFL, -180, 90, false, paint);
			
			break;
		case TOP_RIGHT:
			int meWidth = this.getWidth();
			int meHeight = this.getHeight();
			if (meHeight >= radius) {
				// 画一条直线
				paint.setStrokeWidth(strokeWidth); // 直线的宽度
				canvas.drawLine(meWidth, radius, meWidth, meHeight, paint);
			}
			
			if (meWidth >= radius) {
				RectF rectFR = new RectF();
				rectFR.left = meWidth - radius * 2;
				rectFR.right = meWidth - strokeWidth / 4;
				rectFR.top = strokeWidth / 4;
				rectFR.bottom = radius * 2;
				paint.setStrokeWidth(strokeWidth / 2); // 画线的宽度
				canvas.drawArc(rectFR, -90, 90, false, paint);
			} else {
				// When the view is narrower than radius, the arc is cut to where the circle
				// crosses x = 0: for radius 10 and width 5, acos(0.5) gives 60, so only the 60
				// degrees ending at angle 0 are drawn.
				double angle = Math.toDegrees(Math.acos((radius - meWidth) / radius));
				RectF rectFR = new RectF();
				rectFR.left = meWidth - radius * 2;
				rectFR.right = meWidth - strokeWidth / 4;
				rectFR.top = strokeWidth / 4;
				rectFR.bottom = radius * 2;
				paint.setStrokeWidth(strokeWidth / 2); // 画线的宽度
				canvas.drawArc(rectFR, (float)-angle, (float)angle, false, paint);
				
			}
			
			break;
		case BOTTOM_LEFT:
			int placeHigh = this.getHeight();
			if (placeHigh >= radius) {
				// 画一条直线
				paint.setStrokeWidth(strokeWidth); // 直线的宽度
				canvas.drawLine(0, 0, 0, placeHigh - radius, paint);
			}
			
			RectF rectFBL = new RectF();
			rectFBL.left = strokeWidth / 4;
			rectFBL.right = radius * 2 + strokeWidth / 4;
			rectFBL.top = placeHigh - radius * 2  - strokeWidth / 4;
			rectFBL.bottom = placeHigh - strokeWidth / 4;
			paint.setStrokeWidth(strokeWidth / 2); // 画线的宽度
			// Sweeping 90 degrees from 90 traces the circle from its bottom point to its left
			// point, the lower-left quarter.
			canvas.drawArc(rectFBL, 90, 90, false, paint);
			
			break;
		case BOTTOM_RIGHT:
			int w = this.getWidth();
			int h = this.getHeight();
			if (h >= radius) {
				// 画一条直线
				paint.setStrokeWidth(strokeWidth); // 直线的宽度
				canvas.drawLine(w, 0, w, h - radius, paint);
			}
			
			if (w >= radius) {
				RectF rectFBR = new RectF();
				rectFBR.left = w - radius * 2 - strokeWidth / 4;
				rectFBR.right = w - strokeWidth / 4;
				rectFBR.top = h - radius * 2 - strokeWidth / 4;
				rectFBR.bottom = h - strokeWidth / 4;
				paint.setStrokeWidth(strokeWidth / 2); // 画线的宽度
				canvas.drawArc(rectFBR, 0, 90, false, paint);
			} else {
				// Same narrow-view trimming as TOP_RIGHT, mirrored: the arc runs from 0 down to
				// the angle where the circle meets x = 0.
				double angle = Math.toDegrees(Math.acos((radius - w) / radius));
				RectF rectFBR = new RectF();
				rectFBR.left = w - radius * 2 - strokeWidth / 4;
				rectFBR.right = w - strokeWidth / 4;
				rectFBR.top = h - radius * 2 - strokeWidth / 4;
				rectFBR.bottom = h - strokeWidth / 4;
				paint.setStrokeWidth(strokeWidth / 2); // 画线的宽度
				canvas.drawArc(rectFBR, 0, (float)angle, false, paint);
			}
			
			break;

		default:
			break;
		}
		
	}
	

}
