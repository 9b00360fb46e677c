/*
 * ButterKnife setter that turns one Boolean into opposite visibilities across a list of views:
 * true hides index 0 and shows every other view, and false does the reverse.
 */
package com.privolin.pplive.fragment.me;

import android.view.View;

import butterknife.ButterKnife;

class VisibilitySetter implements ButterKnife.Setter<View, Boolean> {

    final FragmentWallet wallet;

    VisibilitySetter(FragmentWallet owner){
        this.wallet = owner;
    }

    @Override
    public void set(View view, Boolean value, int index) {

        // value is unboxed here, so a null Boolean throws; for example, false over three views
        // shows index 0 and hides 1 and 2.
        if(value) {
            if (0 == index) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }else {
            if(0 == index) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }
}
