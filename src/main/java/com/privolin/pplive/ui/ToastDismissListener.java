/*
 * Click listener that shows a toast in the host activity and then closes the PopupWindow it was
 * built with.
 */
package com.privolin.pplive.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.privolin.pplive.util.ToastManager;

class ToastDismissListener implements View.OnClickListener{

    final FragmentFriendsDynamic fragment;

    final PopupWindow popup;

    ToastDismissListener(FragmentFriendsDynamic fg,PopupWindow p){
        this.fragment = fg;
        this.popup = p;
    }

    @Override
    public void onClick(View v) {
        ToastManager.getInstance().makeToast(fragment.hostActivity, "");
        popup.dismiss();
    }
}
