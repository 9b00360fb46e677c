// Stand-in for the Android-PickerView library: a dialog with one or two linked NumberPicker columns; OK reports the chosen indexes.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }

    private final Context context;
    private ArrayList<T> options1 = new ArrayList<>();
    private ArrayList<ArrayList<T>> options2;
    private boolean linkage;
    private boolean cyclic1;
    private boolean cyclic2;
    private int selected1;
    private int selected2;
    private String title;
    private OnOptionsSelectListener listener;
    private AlertDialog dialog;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    public void setPicker(ArrayList<T> options) {
        setPicker(options, null, false);
    }

    /** With linkage, the second column shows options2.get(first column's index); without it, options2.get(0). */
    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2, boolean linkage) {
        this.options1 = options1;
        this.options2 = options2;
        this.linkage = linkage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCyclic(boolean cyclic) {
        setCyclic(cyclic, cyclic, cyclic);
    }

    /**
     * This stub ignores the third flag because it has at most two columns, while the library also
     * supports a third linked column.
     */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        this.cyclic1 = cyclic1;
        this.cyclic2 = cyclic2;
    }

    public void setSelectOptions(int option1, int option2) {
        selected1 = option1;
        selected2 = option2;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout columns = new LinearLayout(context);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker first = column(columns, options1, selected1, cyclic1);
        final NumberPicker second = options2 == null ? null : column(columns, secondList(selected1), selected2, cyclic2);
        if (second != null && linkage) {
            first.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
                    fill(second, secondList(newValue), 0, cyclic2);
                }
            });
        }
        dialog = new AlertDialog.Builder(context).setTitle(title).setView(columns)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        selected1 = first.getValue();
                        selected2 = second == null ? 0 : second.getValue();
                        if (listener != null) {
                            // The third index is always 0 here because this stub has no third
                            // column.
                            listener.onOptionsSelect(selected1, selected2, 0);
                        }
                    }
                }).show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private List<T> secondList(int index) {
        int i = linkage ? index : 0;
        return i < options2.size() ? options2.get(i) : new ArrayList<T>();
    }

    private NumberPicker column(LinearLayout parent, List<T> items, int selected, boolean cyclic) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        fill(picker, items, selected, cyclic);
        parent.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private static <T> void fill(NumberPicker picker, List<T> items, int selected, boolean cyclic) {
        String[] labels = new String[Math.max(1, items.size())];
        labels[0] = "";
        for (int i = 0; i < items.size(); i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(Math.min(Math.max(selected, 0), labels.length - 1));
        picker.setWrapSelectorWheel(cyclic);
    }
}
