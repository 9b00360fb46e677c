/*
 * Parallax scroll callback for the friends' feed; it receives the scroll values and the view but
 * takes no action.
 */
package com.privolin.pplive.ui;

import android.view.View;

import com.privolin.pplive.ui.customeview.ParallaxAdapter;

class ParallaxScrollListener implements ParallaxAdapter.ParallaxScrollCallback{

    final FragmentFriendsDynamic fragment;

    ParallaxScrollListener(FragmentFriendsDynamic fg){
         fragment = fg;
    }
    @Override
    public void onParallaxScroll(float f,float f2,View view) {

    }
}
