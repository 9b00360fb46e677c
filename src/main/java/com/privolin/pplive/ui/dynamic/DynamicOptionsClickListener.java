package com.privolin.pplive.ui.dynamic;

import android.view.View;

import com.privolin.pplive.model.UserDynamic;

/**
 * Opens the detail page of this row's dynamic, the same body as DynamicOptionsMenuListener.
 */
class DynamicOptionsClickListener implements View.OnClickListener {
    
    final DynamicAdapter adapter;
    final UserDynamic userDynamic;
    
    DynamicOptionsClickListener(DynamicAdapter adapter, UserDynamic userDynamic) {
        this.adapter = adapter;
        this.userDynamic = userDynamic;
    }
    
    @Override
    public void onClick(View v) {
        adapter.activity.openDynamicDetail(userDynamic);
    }
    
}
