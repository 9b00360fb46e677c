/*
 * Opens ActivityPersonalDynamic for the author of a row's dynamic. It passes the author's User
 * taken from the dynamic as the "user" extra, and uses the adapter's activity and its context to
 * start the page.
 */
package com.privolin.pplive.ui.dynamic;

import android.content.Intent;
import android.view.View;

import com.privolin.pplive.model.UserDynamic;

class DynamicOpenUserProfileListener implements View.OnClickListener {
    
    final DynamicAdapter adapter;
    final UserDynamic userDynamic;
    
    DynamicOpenUserProfileListener(DynamicAdapter adapter, UserDynamic userDynamic) {
        this.adapter = adapter;
        this.userDynamic = userDynamic;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity.context, ActivityPersonalDynamic.class);
        intent.putExtra("user", userDynamic.getUser());
        adapter.activity.startActivity(intent);
    }
    
}
