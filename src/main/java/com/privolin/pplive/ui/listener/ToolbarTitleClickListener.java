/*
 * Callback for a click on the toolbar title.
 */
package com.privolin.pplive.ui.listener;

public interface ToolbarTitleClickListener {
    public void onToobarTitleClick();
}
