/*
 * Shows a dialog with a title and a hint text in which marked runs become colored, non-underlined
 * clickable links. Both setText methods find the marker characters, put a click span and a color
 * span on the run between them and delete the markers. They then enable LinkMovementMethod so the
 * spans receive taps. The layout is inflated in the constructor, so every setter can be called
 * before the dialog is shown.
 */
package com.privolin.pplive.wigdet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.privolin.pplive.R;

import java.util.Arrays;
import java.util.List;

/**
 * ProjectName： PPLive
 * ClassName：  PayPasswordDialog
 * Description： 密码支付dialog
 */
public class PayPasswordDialog extends BaseDialog {
    private TextView titleView;
    private TextView hintView;
    private SpannableStringBuilder text;

    public PayPasswordDialog(Context context) {
        this(context, R.style.custom_dlg);
    }

    /**
     * Inflates the layout here rather than in onCreate, so titleView and hintView exist as soon as
     * the dialog is constructed.
     */
    public PayPasswordDialog(Context context, int dialogStyle) {
        super(context, dialogStyle);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.paypassword_dialog);
        titleView = (TextView) findViewById(R.id.title_tv);
        hintView = (TextView) findViewById(R.id.hint_tv);
    }

    /**
     * Uses the first and last '#' as markers, so the text needs at least two. For "a#bc#d" the
     * color span covers [2,4), "bc"; deleting index 1 shifts it to [1,3). The closing '#' then
     * sits at lastIndex - 1 = 3, which the second delete removes, leaving "abcd".
     */
    public void setText(String text, int color, final View.OnClickListener onClickListener) {
        int firstIndex = text.indexOf("#");
        int lastIndex = text.lastIndexOf("#");
        this.text = new SpannableStringBuilder(text);
        this.text.setSpan(new ClickSpan(this, onClickListener), firstIndex + 2, lastIndex - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.text.setSpan(new ForegroundColorSpan(color), firstIndex + 1, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.text.delete(firstIndex, firstIndex + 1);
        this.text.delete(lastIndex - 1, lastIndex);
        hintView.setText(this.text);
        hintView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Processes placeholders in array order, and ListClickSpan ties the i-th placeholder's run to
     * the i-th listener. For example, "Read *terms* now" with "*" gives startIndex 5 and endIndex
     * 11, so the spans cover [6,11), "terms". Deleting index 5 shifts them to [5,10), and the
     * second delete removes the closing '*', now at index 10.
     */
    public void setText(@NonNull String text, @NonNull String[] placeHolders, @NonNull String[] insteadTxts, int[] colorArray, final List<View.OnClickListener> onClickListeners) {
        //处理参数
        if (TextUtils.isEmpty(text) || placeHolders == null || insteadTxts == null) {
            throw new RuntimeException("text,placeHolders,insteadText参数都不能为空");
        }
        // count is the number of characters removed, not the number of occurrences. It equals 2
        // only for a one-character placeholder that appears exactly twice. The placeholder is
        // matched literally.
        int baseMolecular = 2; //占位符成对出现，个数为偶数个
        String curPlaceHolder = null;   //当前正在处理的占位符

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);

        //处理colorArray，没有设定时每个占位符都用链接色
        if (colorArray == null) {
            // Without colors each run takes the hint's link color, as a clickable span draws it.
            // colorArray must have at least placeHolders.length entries.
            colorArray = new int[placeHolders.length];
            Arrays.fill(colorArray, hintView.getLinkTextColors().getDefaultColor());
        }

        for (int i = 0; i < placeHolders.length; i++) {
            // Compares only with the previous entry of placeHolders.
            if (!TextUtils.isEmpty(curPlaceHolder) && curPlaceHolder.equals(placeHolders[i])) {
                throw new RuntimeException("不能使用多个相同占位符");
            }
            curPlaceHolder = placeHolders[i];
            int count = text.length() - text.replace(curPlaceHolder, "").length();
            if (count != baseMolecular) {
                throw new RuntimeException("占位符必须成对存在!!!");
            }
            int startIndex = text.indexOf(curPlaceHolder);
            int endIndex = text.lastIndexOf(curPlaceHolder);
            spannableStringBuilder.setSpan(new ListClickSpan(this, onClickListeners, i), startIndex + 1, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(colorArray[i]), startIndex + 1, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            //delete定位的是切割点的索引
            spannableStringBuilder.delete(startIndex, startIndex + 1);
            spannableStringBuilder.delete(endIndex - 1, endIndex);
            // Refreshes text so the next placeholder's indexes refer to the already stripped text.
            text = spannableStringBuilder.toString();
        }
        hintView.setText(spannableStringBuilder);
        hintView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * An inner, non-static class, so each subclass instance needs an enclosing dialog, which is
     * why subclasses call dialog.super(). It keeps the link color set by ClickableSpan and turns
     * the underline off.
     */
    abstract class NoUnderlineClickSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Click listener for the OK link of the hint text.
     */
    public static abstract class DialogBtnClick implements View.OnClickListener {
        /**
         * Every click, whatever the view, is forwarded to onOKClick.
         */
        @Override
        public void onClick(View v) {
            onOKClick();
        }

        public abstract void onOKClick();
    }

    /**
     * Takes a String, so it is chosen over Dialog.setTitle(CharSequence) only for String
     * arguments; it writes to the layout's own title view.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Places the icon above the title text. The later setCompoundDrawablesWithIntrinsicBounds call
     * sets the drawable that is shown, at its intrinsic size.
     */
    public void setIcon(@DrawableRes int iconResId) {
        Drawable drawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = getContext().getDrawable(iconResId);
        } else {
            drawable = getContext().getResources().getDrawable(iconResId);
        }
        titleView.setCompoundDrawables(null, drawable, null, null);
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0);
    }

}
