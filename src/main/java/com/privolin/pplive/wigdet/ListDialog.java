/*
 * Builds a bottom sheet from an array of labels, stacking a white row per label on a light grey
 * background, then a separate cancel row. Each item row's click handler forwards its index to one
 * stored DialogInterface listener and then dismisses; the cancel row has no index and only
 * dismisses. The simpler listener type is wrapped into that DialogInterface form by the first
 * constructor.
 */
package com.privolin.pplive.wigdet;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Action sheet at the bottom of the screen: one row per item and a cancel row. Tapping an item
 * tells the listener its position and closes the sheet.
 */
public class ListDialog extends BaseDialog {

    public interface ActionSheetListener {
        void onPositionClick(int position);
    }

    /**
     * Item listener that also gets the sheet; it is a DialogInterface.OnClickListener too.
     */
    public interface ItemWithDialogClickListener extends DialogInterface.OnClickListener {
        void onPositionClick(int position, ListDialog dialog);

        @Override
        default void onClick(DialogInterface dialog, int which) {
            // The cast holds for clicks from this sheet's rows, which pass the sheet itself.
            onPositionClick(which, (ListDialog) dialog);
        }
    }

    private final DialogInterface.OnClickListener clickListener;

    public ListDialog(Context context, String[] items, final ActionSheetListener listener) {
        this(context, items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Adapts the position-only listener; the dialog argument is dropped.
                listener.onPositionClick(which);
            }
        });
    }

    public ListDialog(Context context, String[] items, DialogInterface.OnClickListener listener) {
        super(context);
        this.clickListener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        int rowHeight = (int) (50 * density);

        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(0xFFEEEEEE);
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                // The spacer has no colour, so the grey sheet background shows through as a
                // one-pixel divider.
                sheet.addView(new View(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            sheet.addView(newRow(context, items[i], i), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        }
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
        // The gap also shows the grey background, setting the cancel row apart from the items.
        cancelParams.topMargin = (int) (8 * density);
        // Index -1 marks the cancel row: grey text and no listener call.
        sheet.addView(newRow(context, "取消", -1), cancelParams);
        setContentView(sheet);

        // Set after setContentView: the sheet sits at the bottom and spans the full screen width.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    private TextView newRow(Context context, String text, final int position) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setTextColor(position < 0 ? Color.GRAY : Color.BLACK);
        row.setBackgroundColor(Color.WHITE);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it sees the sheet still showing.
                if (position >= 0 && clickListener != null) {
                    clickListener.onClick(ListDialog.this, position);
                }
                dismiss();
            }
        });
        return row;
    }
}
