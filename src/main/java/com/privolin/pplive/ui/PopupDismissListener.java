/*
 * Click listener that closes the PopupWindow passed to it at construction; the clicked view plays
 * no part.
 */
package com.privolin.pplive.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements  View.OnClickListener{

    final FragmentFriendsDynamic fragment;

    final PopupWindow popup;

    PopupDismissListener(FragmentFriendsDynamic fg , PopupWindow p){
        this.fragment = fg;
        this.popup =  p;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
