/*
 * Stretches both divider images of the dialog to the width of their container once layout has
 * given that container a size. It then unregisters itself, so later layout passes leave the widths
 * alone.
 */
package com.privolin.pplive.wigdet;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class DividerWidthListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TimeRangePickerDialog dialog;
    final RelativeLayout dividerContainer;

    DividerWidthListener(TimeRangePickerDialog dialog, RelativeLayout dividerContainer) {
        this.dialog = dialog;
        this.dividerContainer = dividerContainer;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                dialog.topDivider.getLayoutParams();
        // getWidth is only meaningful after a layout pass, which is why this runs from a global
        // layout callback and not during setup.
        layoutParams.width = dividerContainer.getWidth();
        dialog.topDivider.setLayoutParams(layoutParams);

        final RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)
                dialog.bottomDivider.getLayoutParams();
        layoutParams2.width = dividerContainer.getWidth();
        dialog.bottomDivider.setLayoutParams(layoutParams2);

        // removeOnGlobalLayoutListener exists from Jelly Bean on; older API levels only have
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            dividerContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            dividerContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
