/*
 * Runnable whose only work is calling updateToolbar on the my-order fragment, on whichever thread
 * runs it.
 */
package com.privolin.pplive.ui;

class MyOrderRefreshTask implements Runnable {
    
    final FragmentMyOrder fragment;
    
    MyOrderRefreshTask(FragmentMyOrder fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        fragment.updateToolbar();
    }
}
