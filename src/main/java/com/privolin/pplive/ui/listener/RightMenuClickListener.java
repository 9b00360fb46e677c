/*
 * Callback run when the toolbar's right menu item is clicked.
 */
package com.privolin.pplive.ui.listener;

public interface RightMenuClickListener {
    public void onRightMenuClick();
}
