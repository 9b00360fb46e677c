/*
 * TextView that spreads the characters of its text evenly across its width. The first character
 * sits at the left padding, the last ends at the right padding, and the gaps between them are
 * equal. Text that is not a plain String, or that has at most one character, uses normal drawing.
 */
package com.privolin.pplive.ui.customeview;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class DistributedLabel extends TextView {

	private int lastMeasuredWidth;

	public DistributedLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String text = null;
		if (getText() instanceof String) {
			text = (String) getText();
		}
		if (TextUtils.isEmpty(text) || text.length() <= 1) {
			super.onDraw(canvas);
			return;
		}
		TextPaint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		paint.setTextSize(getTextSize());
		paint.drawableState = getDrawableState();
		lastMeasuredWidth = getMeasuredWidth();
		Layout layout = getLayout();
		int lineStart = layout.getLineStart(0);
		int lineEnd = layout.getLineEnd(0);
		float lineWidth = StaticLayout.getDesiredWidth(
				text.substring(lineStart, lineEnd), lineStart, lineEnd,
				getPaint());
		float marginWidth = getMeasuredWidth() - getPaddingLeft()
				- getPaddingRight() - lineWidth;
		// Example: width 200, no padding, 4 characters measuring 80 give a margin of 120, spacing
		// 40 and textWidth 20, so characters land at x = 0, 60, 120 and 180.
		float spacing = marginWidth / (text.length() - 1);
		float textWidth = lineWidth / text.length();
		int textPositon = getPaddingLeft();
		int rightPadding = getPaddingRight();
		// The baseline y is the text size, measured from the top edge with no top padding added.
		float height = getTextSize();
		for (int i = 0; i < text.length(); i++) {
			// The last character is placed from the right edge, so it stays flush right even if
			// the even steps drift by rounding.
			if (i == text.length() - 1) {
				canvas.drawText("" + text.charAt(i), getMeasuredWidth()
						- rightPadding - textWidth, height, paint);
			} else {
				canvas.drawText("" + text.charAt(i), (textPositon
						+ (spacing + textWidth) * i), height, paint);
			}
		}
	}
}
