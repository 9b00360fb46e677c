/*
 * Keeps the adapter and a dynamic captured at construction, and on click forwards that dynamic to
 * openDynamicDetail on the adapter's activity.
 */
package com.privolin.pplive.ui.dynamic;

import android.view.View;

import com.privolin.pplive.model.UserDynamic;

/**
 * Same action as DynamicOptionsClickListener: opens the detail page of this dynamic.
 */
class DynamicOptionsMenuListener implements View.OnClickListener {
    
    final DynamicAdapter adapter;
    final UserDynamic userDynamic;
    
    DynamicOptionsMenuListener(DynamicAdapter adapter, UserDynamic userDynamic) {
        this.adapter = adapter;
        this.userDynamic = userDynamic;
    }
    
    @Override
    public void onClick(View v) {
        adapter.activity.openDynamicDetail(userDynamic);
    }
    
}
