/*
 * Shows a dialog listing, as icon-and-text tiles, the storage and location permissions not yet
 * granted, above one confirm button. reload clears the tile area and rebuilds one vertical tile
 * per missing permission, so it can be called again after the user grants some to refresh the
 * list. The confirm button gets a handler only once setOnClickListener is called, through
 * PermissionDialogClickListener, which reads clickListener from this dialog at click time.
 */
package com.privolin.pplive.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privolin.pplive.R;
import com.privolin.pplive.util.DensityUtils;
import com.privolin.pplive.util.PermissionUtils;

public class PermissionDialog extends Dialog {

    private String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION"};
    private LinearLayout permissionLayout;
    private Button confirmButton;
    /**
     * Package-private so the click helper can read it; null until setOnClickListener runs.
     */
    DialogInterface.OnClickListener clickListener;

    public PermissionDialog(Context context) {
        super(context);
        init(context);
    }

    public PermissionDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * The content view must be set before the view lookups, and reload needs permissionLayout, so
     * this order is required.
     */
    private void init(Context context) {
        setContentView(R.layout.dialog_grant_permission);
        confirmButton = (Button) findViewById(R.id.btn_next_step);
        permissionLayout = (LinearLayout) findViewById(R.id.layout_permission);
        reload(context);
    }

    public void reload(Context context) {
        // Removing the old tiles first keeps repeated calls from stacking duplicates; if both
        // permissions are granted the area is left empty.
        permissionLayout.removeAllViews();
        if (!PermissionUtils.isGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            LinearLayout layout = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(layoutParams);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(imgParams);
            imageView.setImageResource(R.drawable.icon_per_storage);
            layout.addView(imageView);
            TextView hintView = new TextView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 10dp converted to pixels and truncated to int, spacing the label below the icon.
            lp.topMargin = (int) DensityUtils.dp2px(10);
            hintView.setLayoutParams(lp);
            hintView.setText(R.string.external_storage);
            // The plain setTextSize call uses scaled pixels, so the label is 14sp.
            hintView.setTextSize(14);
            layout.addView(hintView);
            permissionLayout.addView(layout);
        }
        if (!PermissionUtils.isGranted(context, "android.permission.ACCESS_FINE_LOCATION")) {
            LinearLayout layout = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 10dp left margin applies only when the storage tile was also added, spacing the
            // two tiles apart; a lone location tile gets none.
            if (!PermissionUtils.isGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                layoutParams.leftMargin = (int) DensityUtils.dp2px(10);
            }
            layout.setLayoutParams(layoutParams);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(imgParams);
            imageView.setImageResource(R.drawable.icon_per_location);
            layout.addView(imageView);
            TextView hintView = new TextView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = (int) DensityUtils.dp2px(10);
            hintView.setLayoutParams(lp);
            hintView.setText(R.string.location_info);
            hintView.setTextSize(14);
            layout.addView(hintView);
            permissionLayout.addView(layout);
        }
    }

    /**
     * Each call replaces the listener and attaches a new click helper to the confirm button;
     * before the first call the button has no handler.
     */
    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        this.clickListener = listener;
        confirmButton.setOnClickListener(new PermissionDialogClickListener(this));
    }
}
