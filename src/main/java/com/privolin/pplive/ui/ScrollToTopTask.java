/*
 * Runnable that scrolls the given over-scroll view back to its top-left corner, with x and y both
 * 0, when run.
 */
package com.privolin.pplive.ui;

import com.privolin.pplive.ui.customeview.OverSrollView;

class ScrollToTopTask implements Runnable {
    
    final FragmentOrderDetail fragment;
    final OverSrollView scrollView;
    
    ScrollToTopTask(FragmentOrderDetail fragment, OverSrollView scrollView) {
        this.fragment = fragment;
        this.scrollView = scrollView;
    }
    
    @Override
    public void run() {
        scrollView.scrollTo(0, 0);
    }
}
