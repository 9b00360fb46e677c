/*
 * Long-click listener that returns true, which consumes every long press so no further long-click
 * handling runs for the view.
 */
package com.privolin.pplive.ui;

import android.view.View;

class ConsumeLongClickListener implements View.OnLongClickListener{

    final FragmentFriendsDynamic fragment;

    ConsumeLongClickListener(FragmentFriendsDynamic fg){
        this.fragment = fg;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
