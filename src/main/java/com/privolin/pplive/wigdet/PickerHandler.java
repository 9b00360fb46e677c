/*
 * Moves DateTimePickerDialog's top and bottom divider images in response to messages from the year
 * picker's layout-change listener. Only what 0 is handled; other messages are ignored. It holds
 * the dialog and reads the divider fields that initViews assigns, so messages are expected after
 * onCreate.
 */
package com.privolin.pplive.wigdet;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

/**
 * Moves the picker dividers to the positions carried in arg1 and arg2.
 */
class PickerHandler extends Handler {
    final DateTimePickerDialog dialog;

    PickerHandler(DateTimePickerDialog dialog) {
        this.dialog = dialog;
    }

    @SuppressLint("NewApi")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // setY exists from API 11; older versions use top margins within the
                // RelativeLayout.
                if (Build.VERSION.SDK_INT > 11) {
                    dialog.topDivider.setY(msg.arg1);
                    dialog.bottomDivider.setY(msg.arg2);
                } else {
                    RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    topParams.topMargin = msg.arg1;
                    dialog.topDivider.setLayoutParams(topParams);
                    RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    bottomParams.topMargin = msg.arg2;
                    dialog.bottomDivider.setLayoutParams(bottomParams);
                }
                break;

        }
    }

}
