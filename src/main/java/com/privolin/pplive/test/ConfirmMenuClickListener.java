/*
 * Handles the confirm menu of ActivityRightMenuTest: it gathers the checked image URLs, returns
 * them under the image-uri-list extra with RESULT_OK, and closes the activity.
 */
package com.privolin.pplive.test;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

class ConfirmMenuClickListener implements com.privolin.pplive.ui.listener.RightMenuClickListener {
    final ActivityRightMenuTest activity;

    ConfirmMenuClickListener(ActivityRightMenuTest activity) {
        this.activity = activity;
    }

    @Override
    public void onRightMenuClick() {
        List<String> images = activity.initMainHandler();
        Intent intent = new Intent();
        // setResult runs before finish so the caller receives the list. The cast holds because
        // initMainHandler builds an ArrayList.
        activity.setResult(Activity.RESULT_OK, intent.putStringArrayListExtra("com.yw01.lovefree.ui_extra_key_image_uri_list", (ArrayList<String>) images));
        activity.finish();
    }
}
