/*
 * Moves the dialog's two divider images to vertical positions carried in a message. A message with
 * what 0 places the top divider at arg1 and the bottom one at arg2, and any other code is ignored.
 * It reads the dialog's topDivider and bottomDivider fields, so those must be set before such a
 * message arrives.
 */
package com.privolin.pplive.wigdet;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

class DividerHandler extends Handler {
    final TimeRangePickerDialog dialog;
    DividerHandler(TimeRangePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                //Just set to specific y position
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                    dialog.topDivider.setY(msg.arg1);
                    dialog.bottomDivider.setY(msg.arg2);
                } else {
                    final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = msg.arg1;
                    dialog.topDivider.setLayoutParams(layoutParams);

                    final RelativeLayout.LayoutParams layoutParamsBottom = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParamsBottom.topMargin = msg.arg2;
                    dialog.bottomDivider.setLayoutParams(layoutParamsBottom);
                }
                break;
            default:
                break;
        }
    }
}
