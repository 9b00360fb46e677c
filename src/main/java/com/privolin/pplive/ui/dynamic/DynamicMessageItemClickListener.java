/*
 * Opens ActivityDynamicDetail for the dynamic a message row refers to, passing the whole
 * UserDynamic as the "userDynamic" extra, which putExtra accepts only because the type is
 * Serializable or Parcelable.
 */
package com.privolin.pplive.ui.dynamic;

import android.content.Intent;
import android.view.View;

import com.privolin.pplive.model.UserDynamic;

class DynamicMessageItemClickListener implements View.OnClickListener {
    
    final DynamicMessageAdapter adapter;
    final UserDynamic userDynamic;
    
    DynamicMessageItemClickListener(DynamicMessageAdapter adapter, UserDynamic userDynamic) {
        this.adapter = adapter;
        this.userDynamic = userDynamic;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity.context, ActivityDynamicDetail.class);
        intent.putExtra("userDynamic", userDynamic);
        adapter.activity.startActivity(intent);
    }
}
