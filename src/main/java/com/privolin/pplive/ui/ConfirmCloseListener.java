/*
 * Closes every opened activity through ActivityBase, whichever button is pressed. The home grid
 * uses it for the under-review notice.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;

/**
 * 确认关闭对话框监听器
 */
class ConfirmCloseListener implements DialogInterface.OnClickListener {
    final MainItemClickListener parent;

    ConfirmCloseListener(MainItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityBase.closeAllOpenedActivity();
    }
}
