/*
 * Starts ActivityDynamicDetail for one dynamic. The adapter supplies the activity and its context.
 */
package com.privolin.pplive.ui.dynamic;

import android.content.Intent;
import android.view.View;

import com.privolin.pplive.model.UserDynamic;

/**
 * Opens the detail screen of this row's dynamic.
 */
class DetailClickListener implements View.OnClickListener {

    final PersonalDynamicAdapter adapter;
    final UserDynamic userDynamic;

    DetailClickListener(PersonalDynamicAdapter adapter, UserDynamic userDynamic) {
        this.adapter = adapter;
        this.userDynamic = userDynamic;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity.context, ActivityDynamicDetail.class);
        // Putting the object into the intent requires UserDynamic to be Serializable or
        // Parcelable; the detail screen reads it back under the key "userDynamic".
        intent.putExtra("userDynamic", userDynamic);
        adapter.activity.startActivity(intent);
    }
}
