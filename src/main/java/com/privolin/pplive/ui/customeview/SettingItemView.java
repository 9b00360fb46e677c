/*
 * Builds a settings row in code: a title pinned left and a single-line value pinned right, both
 * vertically centred in a RelativeLayout. The title is read straight from the element's
 * android:text attribute, and the value is set only through setSettingItemCount.
 */
package com.privolin.pplive.ui.customeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Settings row: a title on the left (android:text of the element) and a value ("count") on the
 * right, set with setSettingItemCount.
 */
public class SettingItemView extends RelativeLayout {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final TextView titleView;
    private final TextView countView;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        // Applies a default 15dp padding on all sides only when the layout gave no horizontal
        // padding; any left or right padding keeps the given values.
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding(padding, padding, padding, padding);
        }
        setGravity(Gravity.CENTER_VERTICAL);

        titleView = new TextView(context);
        // A view id is needed so that the value can be placed RIGHT_OF the title.
        titleView.setId(android.R.id.title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(ALIGN_PARENT_LEFT);
        titleParams.addRule(CENTER_VERTICAL);
        addView(titleView, titleParams);

        countView = new TextView(context);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        countView.setSingleLine(true);
        countView.setEllipsize(TextUtils.TruncateAt.END);
        countView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        LayoutParams countParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        countParams.addRule(ALIGN_PARENT_RIGHT);
        countParams.addRule(CENTER_VERTICAL);
        // Anchored both right of the title and to the parent's right edge, the value gets the
        // space between them. When it is too long, it ellipsizes instead of overlapping the title.
        countParams.addRule(RIGHT_OF, titleView.getId());
        countParams.leftMargin = padding;
        addView(countView, countParams);

        if (attrs != null) {
            // A resource reference such as a string resource takes priority; otherwise the literal
            // attribute text is used as the title.
            int titleRes = attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
            titleView.setText(titleRes != 0 ? context.getString(titleRes) : attrs.getAttributeValue(ANDROID_NS, "text"));
        }
    }

    public void setSettingItemCount(String count) {
        countView.setText(count);
    }
}
