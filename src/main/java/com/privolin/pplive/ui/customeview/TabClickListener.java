/*
 * Click handler for one tab of PagerSlidingTabStrip; it switches the strip's pager to the stored
 * position without smooth scrolling.
 */
package com.privolin.pplive.ui.customeview;

import android.view.View;

class TabClickListener implements View.OnClickListener{

    final PagerSlidingTabStrip strip;
    final int position;
    TabClickListener(PagerSlidingTabStrip strip, int position){
        this.strip = strip;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        strip.pager.setCurrentItem(position, false);
    }
}
